/*
 * Shows a text document chosen by the typeCode extra. The code picks the toolbar title and is sent
 * to getConfigure, and the HTML string that comes back is rendered in the WebView. The request
 * runs on an io thread with results delivered on the main thread. Progress shows from subscription
 * until the request ends, and bindAutoDispose ties the request to the activity's lifecycle. A code
 * outside the list gets an empty title but is still requested.
 */
package com.bf.starling.activity.rule

import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.net.RetrofitClient
import com.bf.starling.mvp.net.RxScheduler
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_rule.*

/**
 * 协议、说明：按 typeCode 从后台配置（getConfigure）取文本
 */
class RuleActivity : BaseMvpActivity<TemplatePresenter>() {
    private var typeCode = ""

    override fun getLayoutId(): Int = R.layout.activity_rule

    override fun initView() {
        typeCode = intent.getStringExtra("typeCode").toString()
        toolbar.setMidTitle(
            when (typeCode) {
                "USER_REGISTRATION_AGREEMENT" -> "用户协议"
                "PRIVACY_POLICY" -> "隐私政策"
                "GENERAL_APPRAISAL_DESCRIPTION" -> "普通鉴定说明"
                "APPLY_OFFICIAL_APPRAISAL_DESCRIPTION" -> "送拍说明"
                "BIDDING_SERVICE_MARGIN_SPECIFICATION" -> "拍卖保证金说明"
                "AUCTION_INFORMATION" -> "拍卖须知"
                "SALES_SHOW" -> "藏品售卖说明"
                "COLLECTION_TO_BAN_THAT" -> "藏品禁售说明"
                else -> ""
            }
        )
        RetrofitClient.getInstance().api.getConfigure(typeCode)
            .compose(RxScheduler.Obs_io_main())
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .to(bindAutoDispose<BaseObjectBean<String>>())
            .subscribe({ bean ->
                if (bean.code == 0 && bean.data != null) {
                    // The string is loaded as HTML markup with no base URL, decoded as utf-8,
                    // rather than opened as a web address.
                    webView.loadDataWithBaseURL(null, bean.data, "text/html", "utf-8", null)
                } else {
                    showTip(bean.msg)
                }
            }, {
                // Network and parsing errors arrive here, and only this generic toast is shown.
                toast("数据出现未知错误，请退出重试")
            })
    }

    override fun onClick() {
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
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
