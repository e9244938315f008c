/*
 * Shows the group-creation instructions. Its one action, the confirm button, opens
 * StartASocietyActivity.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import com.bf.starling.R
import com.bf.starling.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_team_building_instructions.*

//建团说明，开始建团 → 选择好友
class TeamBuildingInstructionsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_team_building_instructions

    override fun initView() {
    }

    override fun onClick() {
        sureButton.setOnClickListener {
            startActivity(Intent(mActivity, StartASocietyActivity::class.java))
            // Finishing here removes this screen from the back stack, so backing out of the next
            // screen does not return to it.
            finish()
        }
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
