/*
 * Shows the details of one item that arrives as a JSON string in the "museumInfo" extra. The
 * string is parsed into MuseumInfo. Its image paths fill a banner, and tapping an image opens a
 * full-screen photo view at that index. Four text views are also filled from the parsed fields. If
 * parsing gives null, only the toolbar is set up.
 */
package com.bf.starling.activity.home

import android.view.View
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.adapter.banner.ImageAdapter
import com.bf.starling.base.BaseActivity
import com.bf.starling.bean.eyeKill.MuseumInfo
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

//眼力杀详情页
class EyesightSubjectActivity: BaseActivity()  {


    private var museumInfojson = ""
    private var museumInfo: MuseumInfo? = null
    override fun getLayoutId() = R.layout.activity_eyesight_aubject;


    override fun initView() {
        findViewById<MainToolbar>(R.id.toolbar).setVisibleRight(View.GONE)
        findViewById<MainToolbar>(R.id.toolbar).setMidTitle("题目详情页")

        // toString turns a missing extra into the text "null" instead of a null value, so the
        // parser is always given a string.
        museumInfojson = intent.getStringExtra("museumInfo").toString()
        museumInfo = JsonUtils.fromJson(museumInfojson, MuseumInfo::class.java)

        //根据数据更新ui
        if (museumInfo != null){
            //加载图片
            findViewById<Banner<String, ImageAdapter>>(R.id.banner).addBannerLifecycleObserver(this)
                .setAdapter(ImageAdapter(museumInfo!!.filePathList))
                .setIndicator(CircleIndicator(mContext))
                .setOnBannerListener { data, position ->
                    PhotoViewActivity.actionStart(mActivity, museumInfo!!.filePathList,position)
                }
            //藏品名称、尺寸、年代、品相
            var cangPinNameText = findViewById<TextView>(R.id.cangPinNameText)
            // The !! casts rely on the null check above, since museumInfo is a mutable property
            // and is not smart-cast.
            cangPinNameText.text = museumInfo!!.culturalRelicNo
            var cangPinChiCunText = findViewById<TextView>(R.id.cangPinChiCunText)
            cangPinChiCunText.text = museumInfo!!.titleName
            var cangPinNianDaiText = findViewById<TextView>(R.id.cangPinNianDaiText)
            cangPinNianDaiText.text = museumInfo!!.levelName
            var cangPinPinXiangText = findViewById<TextView>(R.id.cangPinPinXiangText)
            cangPinPinXiangText.text = museumInfo!!.dynastyName
        }

    }

    override fun onClick() {

    }

    /**
     * super runs first so the base setup applies, and then these settings override the status bar
     * look.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }

}
