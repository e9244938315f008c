/*
 * Shows the ID card front and back images for one user's certification, and when launched with
 * type 1 also lets a reviewer approve or reject it. initView attaches the presenter and requests
 * the certification info, and getCertificationInfoSuccess stores the two image URLs and loads them
 * into the image views. Tapping either image opens it in PhotoViewActivity. The approve and reject
 * buttons set state before sending the request, and both approval callbacks read state to pick
 * their message.
 */
package com.bf.starling.activity.login

import android.view.View

import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.GetCertificationInfoBean
import com.bf.starling.mvp.contract.VerifiedActivityContract
import com.bf.starling.mvp.presenter.VerifiedActivityPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_verified2.*

class VerifiedActivity2 : BaseMvpActivity<VerifiedActivityPresenter>(), VerifiedActivityContract.View {

    private var type = 0//1 时显示审核按钮
    private var userId = 0//只有type==1 的时候为该用户的userid 0 的时候获取当前用户的userid即可
    private var certificationId = 0//认证列表id 仅仅type==1的时候有用到
    // Both approval callbacks read this field, so each button handler must assign it before
    // sending its request.
    private var state = 1//通过传1 拒绝传2

    //身份证正面
    private var front = ""
    //身份证反面
    private var negative = ""

    override fun initView() {
        // The presenter is created and attached before either request below, since the results
        // come back through this view's callbacks.
        mPresenter = VerifiedActivityPresenter()
        mPresenter.attachView(this)

        type = intent.getIntExtra("type", 0)
        userId = intent.getIntExtra("userId", 0)
        certificationId = intent.getIntExtra("certificationId", 0)

        // Only type 1 uses the userId extra and shows the review buttons. Any other value,
        // including a missing extra that defaults to 0, asks for the current user's info from
        // UserUtils.
        if (type == 1) {
            linButton.visibility = View.VISIBLE
            val map1: MutableMap<String, Any> = HashMap()
            map1["userId"] = userId
            val getMsgJson = JsonUtils.toJson(map1)
            mPresenter.getCertificationInfo(getMsgJson)
        } else {
            linButton.visibility = View.GONE
            val map: MutableMap<String, Any> = HashMap()
            map["userId"] = UserUtils.getUserId()
            val getMsgJson = JsonUtils.toJson(map)
            mPresenter.getCertificationInfo(getMsgJson)
        }
    }

    override fun onClick() {

        boHui.setOnClickListener {
            // state is set before the request so the success or failure callback shows the reject
            // wording.
            state = 2
            val map: MutableMap<String, Any> = HashMap()
            map["state"] = 2
            map["certificationId"] = certificationId
            val getMsgJson = JsonUtils.toJson(map)
            mPresenter.approvalCertification(getMsgJson)
        }

        sure.setOnClickListener {
            state = 1
            val map: MutableMap<String, Any> = HashMap()
            map["state"] = 1
            map["certificationId"] = certificationId
            val getMsgJson = JsonUtils.toJson(map)
            mPresenter.approvalCertification(getMsgJson)
        }

        // Opens the viewer with a one-element list at index 0, using the URL saved by the last
        // successful info load.
        IDCardFront.setOnClickListener {
            val list = ArrayList<String>()
            list.add(front)
            PhotoViewActivity.actionStart(mActivity, list, 0, 1)
        }

        IDCardBack.setOnClickListener {
            val list = ArrayList<String>()
            list.add(negative)
            PhotoViewActivity.actionStart(mActivity, list, 0, 1)
        }

    }


    override fun getLayoutId(): Int = R.layout.activity_verified2


    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    override fun getCertificationInfoFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun approvalCertificationFail() {
        // state is only ever set to 1 or 2, so one of these branches always runs.
        if (state == 1) {
            toast("通过失败")
        } else if (state == 2) {
            toast("拒绝失败")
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

    override fun getCertificationInfoSuccess(bean: BaseObjectBean<GetCertificationInfoBean>?) {
        if (bean != null && bean.data != null) {
            // Both URLs are saved even when empty. Glide loads only the non-empty ones, so an
            // empty URL leaves that image view unchanged.
            front = bean.data.front
            negative = bean.data.negative
            if (StringUtils.isNotEmpty(bean.data.front)) {
                Glide.with(mActivity).load(bean.data.front).into(IDCardFront)
            }
            if (StringUtils.isNotEmpty(bean.data.negative)) {
                Glide.with(mActivity).load(bean.data.negative).into(IDCardBack)
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun approvalCertificationSuccess(bean: BaseObjectBean<*>?) {
        if (state == 1) {
            toast("通过成功")
        } else if (state == 2) {
            toast("拒绝成功")
        }
        // The screen closes after a successful approval or rejection, whichever state was sent.
        finish()
    }

}
