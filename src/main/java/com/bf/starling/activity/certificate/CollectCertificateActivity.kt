/*
 * Shows the certificate image for one appraisal. initView reads a positive "id" extra, attaches a
 * new presenter and requests the certificate address with the JSON body {"appraisalId": id}. The
 * success callback loads certPhoto into img without center-cropping. A missing id, a null model or
 * data, and the fail callback all show the same error toast.
 */
package com.bf.starling.activity.certificate

import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.GetOldCertificateAddress
import com.bf.starling.mvp.contract.GetCertificateInfoAddressContract
import com.bf.starling.mvp.presenter.GetCertificateInfoAddressPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_collect_certificate.*

/**
 * 鉴定证书
 */
class CollectCertificateActivity : BaseMvpActivity<GetCertificateInfoAddressPresenter>(),
    GetCertificateInfoAddressContract.View {
    // Appraisal id taken from the launching intent. The default 0, or any value at or below 0,
    // makes initView toast and return before a presenter is created or a request is sent.
    private var id = 0

    override fun getLayoutId(): Int = R.layout.activity_collect_certificate

    override fun initView() {
        id = intent.getIntExtra("id", 0)
        if (id <= 0) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // The presenter is attached only after the id check passes, so the early return above
        // leaves no request in flight and no view attached.
        mPresenter = GetCertificateInfoAddressPresenter()
        mPresenter.attachView(this)
        val map = HashMap<String, String>()
        map["appraisalId"] = id.toString()
        mPresenter.getCertificateInfoAddress(JsonUtils.toJson(map))
    }

    override fun onClick() {
    }

    override fun getCertificateInfoAddressSuccess(model: BaseObjectBean<GetOldCertificateAddress>?) {
        if (model == null || model.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        ImageLoaderManager.loadImageNoCenterCrop(model.data.certPhoto, img)
    }

    override fun getCertificateInfoAddressFail() {
        toast("数据出现未知错误，请退出重试")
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
