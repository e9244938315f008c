/*
 * Shows an order-confirmation screen in one of two modes: when the type extra is 1 it is a deposit
 * payment built from separate extras, and for any other type it is a collection order parsed from
 * a JSON extra. initView reads the intent, fills the views, attaches the presenter and registers
 * with EventBus. onClick wires the pay button to a PayDialog after mode-specific checks. The
 * payment outcome comes back as an EbPubPayDialog event handled in userEventBus. In order mode, a
 * shipping address must first be picked through ShippingAddressActivity, whose result is stored
 * and then sent to the presenter.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.util.Log
import android.view.View
import com.bf.starling.R
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.mine.address.ShippingAddressActivity
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.message.CollectionOrderBean
import com.bf.starling.constant.SpConstants
import com.bf.starling.dialog.PayDialog
import com.bf.starling.mvp.contract.ConfirmOrderContract
import com.bf.starling.mvp.presenter.ConfirmOrderPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.EbPubPayDialog
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmOrderActivity : BaseMvpActivity<ConfirmOrderPresenter>(),
    ConfirmOrderContract.View {

    private var billCode = ""
    /**
     * Stays 0 until onActivityResult receives an address; in order mode, paying is refused while
     * it is 0 or below.
     */
    private var addressId = 0
    private var nickName = ""
    private var addressDetail = ""
    private var phoneNumber = ""
    private var imgUrl = ""
    private var title = ""
    /**
     * Set only in deposit mode; shown through toString, so 200 displays as "200.0".
     */
    private var collectionBond = 0.00
    /**
     * Null when the JSON extra is empty or parsing gives nothing; order-mode paying and address
     * upload both check for null first.
     */
    private var collectionOrderBean: CollectionOrderBean? = null
    /**
     * Assigned only in the non-deposit branch of initView, and read nowhere else.
     */
    private lateinit var jsondata: String
    /**
     * 1 selects deposit mode; every other value, including the default 0, selects order mode.
     */
    private var type = 0
    private var id = 0
    private var tongZhi = 0
    private var receiveUserId = 0
    private var receiveNickName: String? = null
    private var receiveHeadImgUrl: String? = null

    override fun initView() {
        mPresenter = ConfirmOrderPresenter()
        mPresenter.attachView(this)

        // Needed for userEventBus to receive payment results; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)

        type = intent.getIntExtra("type", 0)
        id = intent.getIntExtra("id", 0)
        tongZhi = intent.getIntExtra("tongZhi", 0)
        receiveUserId = intent.getIntExtra("receiveUserId", 0)
        receiveNickName = intent.getStringExtra("receiveNickName")
        receiveHeadImgUrl = intent.getStringExtra("receiveHeadImgUrl")

        // Only warns and keeps initializing; the deposit pay handler checks id again before
        // paying.
        if (id == 0) {
            toast("数据出现未知错误，请退出重试")
        }
        // Hides the contact row when there is no receiver; its click handler also rejects
        // receiveUserId <= 0.
        if (receiveUserId<=0){
            linLianXi.visibility = View.GONE
            viewLine.visibility = View.GONE
        }
        if (type == 1) {
            // getStringExtra returns a nullable String, so a missing extra becomes the text "null"
            // after toString.
            imgUrl = intent.getStringExtra("imgUrl").toString()
            title = intent.getStringExtra("title").toString()
            collectionBond = intent.getDoubleExtra("collectionBond", 0.00)
            billCode = intent.getStringExtra("billCode").toString()
            ImageLoaderManager.loadRectangleRoundImage(imgUrl, img, 5)
            commodityName.text = title
            commodityMoney.text = collectionBond.toString()
            money.text = collectionBond.toString()
            toolbar.setMidTitle("拍卖保证金")
            conAddress.visibility = View.GONE
            linXieYi.visibility = View.VISIBLE
            shuLiang.visibility = View.GONE
            laiYuan.text = "拍卖保证金"
        } else {
            jsondata = intent.getStringExtra("collectionOrderBean").toString()
            if (StringUtils.isNotEmpty(jsondata)) {
                collectionOrderBean =
                    JsonUtils.fromJson(jsondata, CollectionOrderBean::class.java)
            }
            if (collectionOrderBean != null) {
                ImageLoaderManager.loadRectangleRoundImage(
                    collectionOrderBean!!.collectionPictureUrl,
                    img,
                    5
                )
                commodityName.text =
                    collectionOrderBean!!.collectionName
                // A collectionType of 2 picks the first source label, and any other value picks
                // the second.
                if (collectionOrderBean!!.collectionType == 2) {
                    laiYuan.text = "来源：拍品"
                } else {
                    laiYuan.text = "来源：藏品"
                }
                shuLiang.visibility = View.GONE
                commodityMoney.text = collectionOrderBean!!.money
                money.text = collectionOrderBean!!.money
            }
        }
    }

    override fun onClick() {
        // The check view's selected state is the agreement flag that the deposit-mode pay handler
        // reads.
        check.setOnClickListener {
            check.isSelected = !check.isSelected
        }
        userXieYi.setOnClickListener {
            // Opening the rule page also marks the agreement as accepted.
            check.isSelected = true
            startActivity(
                Intent(mActivity, RuleActivity::class.java)
                    .putExtra("typeCode", "BIDDING_SERVICE_MARGIN_SPECIFICATION")
            )
        }
        conAddress.setOnClickListener {
            // Request code 1001 must match the check in onActivityResult, or the chosen address is
            // ignored.
            startActivityForResult(
                Intent(mActivity, ShippingAddressActivity::class.java).putExtra("type", 1),
                1001
            )
        }
        zhiFu.setOnClickListener {
            // In deposit mode, checks run in order: a valid id first, then the agreement.
            if (type == 1) {
                if (id <= 0) {
                    toast("数据出现未知错误，请退出重试")
                    return@setOnClickListener
                }
                if (!check.isSelected) {
                    toast("请阅读并同意《拍卖保证金说明》")
                    return@setOnClickListener
                }
                SpConstants.activity = mActivity
                // In deposit mode, the dialog gets the bond, id and billCode with pay type 5.
                val PayDialog = PayDialog().newInstance(collectionBond, id, billCode, 5)
                PayDialog.show(supportFragmentManager, this.javaClass.name)
            } else {
                if (collectionOrderBean == null) {
                    toast("数据出现未知错误，请退出重试")
                    return@setOnClickListener
                }
                // An address must already have come back through onActivityResult, or this returns
                // early.
                if (addressId <= 0) {
                    toast("请选择收货地址")
                    return@setOnClickListener
                }
                SpConstants.activity = mActivity
                val PayDialog = PayDialog().newInstance(
                    collectionOrderBean!!.money.toDouble(),
                    collectionOrderBean!!.id,
                    collectionOrderBean!!.orderCode,
                    6
                )
                PayDialog.show(supportFragmentManager, this.javaClass.name)
            }
        }
        linLianXi.setOnClickListener {
            if (receiveUserId<=0){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            startActivity(
                Intent(mActivity, PrivateLetterDetailActivity::class.java)
                    .putExtra("receiveUserId",receiveUserId)
                    .putExtra("receiveNickName",receiveNickName)
                    .putExtra("receiveHeadImgUrl",receiveHeadImgUrl)
            )
        }
        // Opens the detail page with the same id taken from the intent.
        conCollection.setOnClickListener {
            startActivity(
                Intent(mActivity, PostCollectionDetailActivity2::class.java)
                    .putExtra("id",id)
            )
        }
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

    override fun addOrderAddressSuccess(nullBean: BaseObjectBean<*>?) {
        toast("收货地址选择成功")
    }

    override fun addOrderAddressFail() {
        toast("收货地址选择失败")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
    }

    override fun getLayoutId() = R.layout.activity_confirm_order

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        val nPayType = ebPubPayDialog.payType
        Log.i("MyTest", "PayType：" + nPayType)
        when (nPayType) {
            1 -> {
                if (type == 1) {
                    // On deposit success, posts a ShowEvent with "1" and 9.
                    EventBus.getDefault().post(ShowEvent.getInstance("1", 9))
                    finish()
                } else {
                    toast("购买成功")
                    EventBus.getDefault()
                        .post(ShowEvent.getInstance(collectionOrderBean!!.collectionId.toString()+",1", 22))
                    finish()
                }
            }
            else -> {
                toast("支付失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the registration made in initView would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code 2001 must match; any other result leaves the
        // address unchanged.
        if (requestCode == 1001 && resultCode == 2001) {
            nickName = data!!.getStringExtra("name").toString()
            addressId = data.getIntExtra("id", 0)
            addressDetail = data.getStringExtra("address").toString()
            phoneNumber = data.getStringExtra("phone").toString()
            // The fields are stored in every case, but the labels update only for a nonzero id.
            if (addressId != 0) {
                name.text = nickName
                phone.text = phoneNumber
                address.text = addressDetail
            }
            // Only order mode with a parsed bean uploads the address. The body is JSON of orderId
            // and userAddressId as strings, for example "15" and "8".
            if (type != 1) {
                if (collectionOrderBean != null) {
                    var params = hashMapOf(
                        "orderId" to collectionOrderBean!!.id.toString(),
                        "userAddressId" to addressId.toString()
                    )
                    mPresenter.addOrderAddress(JsonUtils.toJson(params))
                }
            }
        }
    }
}
