/*
 * Shows a rules page with one button, which sends result code 2001 back to the caller with a
 * "position" extra of 1 and then closes; the status bar is white with dark icons.
 */
package com.bf.starling.activity.home

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar

//眼力杀规则说明
class DescriptionOfEyeKillingRules : BaseActivity() {


    override fun getLayoutId() = R.layout.activity_description_of_eye_killing_rules

    override fun onClick() {
        (findViewById(R.id.button) as TextView).setOnClickListener {
            // The extra is written into the intent that launched this screen, and that same intent
            // is returned as the result data.
            intent.putExtra("position", 1)
            setResult(2001, intent)
            finish()
        }
    }

    override fun initView() {

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }
}
