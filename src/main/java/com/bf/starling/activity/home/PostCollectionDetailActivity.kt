/*
 * Shows the detail of one auction record. initView reads an id and a type from the launching
 * intent, creates and attaches a SendRecordDetailPresenter, then sends the id as a JSON body
 * through auctionDetail. The result comes back through the contract's view callbacks.
 * auctionDetailSuccess sets the title and shows or hides rows and panels by the record's state,
 * and for state 5 also by type. It then fills the media banner and the text fields.
 * Pull-to-refresh sends the same request again, and both the success and failure callbacks stop
 * the refresh indicator.
 */
package com.bf.starling.activity.home

import android.util.Log
import android.view.View
import com.bf.starling.R
import com.bf.starling.adapter.banner.SendRecordDetailBannerVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.AuctionDetailBean
import com.bf.starling.mvp.contract.SendRecordDetailContract
import com.bf.starling.mvp.presenter.SendRecordDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_post_collection_detail.*

class PostCollectionDetailActivity:BaseMvpActivity<SendRecordDetailPresenter>() ,SendRecordDetailContract.View, OnRefreshListener{

    // Record id from the intent extra "id", 0 when absent; it is the only value sent with each
    // load and refresh.
    private var id = 0
    // From the intent extra "type", 0 when absent; it is read only when the record state is 5,
    // where 0 selects the "已结束" layout and any other value selects the "拍卖" layout with a result
    // badge.
    private var type = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_post_collection_detail
    }

    override fun onClick() {
    }

    // Wires the refresh layout with load-more turned off, reads both extras, attaches the
    // presenter and then starts the first load.
    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)
        id = intent.getIntExtra("id",0)
        type = intent.getIntExtra("type",0)
        // A missing or non-positive id only shows a toast; execution continues, so the request is
        // still sent with that id.
        if (id <= 0) {
            //数据出现未知错误，请退出重试
            toast("数据出现未知错误，请退出重试")
        }
        // The presenter must be created and attached before lode runs, because lode calls
        // mPresenter.auctionDetail directly.
        mPresenter = SendRecordDetailPresenter()
        mPresenter.attachView(this)

        lode()
    }

    // Builds a map with the single entry id→string, for example "id"→"12" for id 12, passes it
    // through JsonUtils.toJson and hands it to the presenter; initView and onRefresh both call it.
    private fun lode() {
        val map: MutableMap<String, String> = HashMap<String, String>()
        map["id"] = id.toString()
        val json = JsonUtils.toJson(map)
        mPresenter.auctionDetail(json)
    }

    // Loading and tip callbacks from the contract are forwarded to the base activity's progress
    // and toast helpers.
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    // Dark status-bar icons on a white bar, with fitsSystemWindows so the content starts below the
    // status bar.
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }


    // Stops the refresh animation first, whatever the outcome; a null bean or null data goes
    // straight to the error toast. Otherwise it applies visibility by state, then sets up the
    // banner, then fills the texts.
    override fun auctionDetailSuccess(bean: BaseObjectBean<AuctionDetailBean?>?) {
        refreshLayout.finishRefresh()
        if ( bean != null && bean.data != null) {

            // Only states 3, 4, 6 and 5 are handled, and there is no else branch, so any other
            // state leaves visibility as the layout or the previous load set it, while the banner
            // and texts are still filled.
            when (bean.data!!.state) {
                //待拍卖
                3 -> {

                    // State 3 shows the starting-price, markup and bond rows and the conDaiPaiMai
                    // panel, and hides the price row, the other panels, the buttons and the badge.
                    toolbar.setMidTitle("待拍卖")

                    money.visibility=View.GONE
                    moneyText.visibility=View.GONE
                    viewLine6.visibility=View.GONE

                    qiPaiJia.visibility=View.VISIBLE
                    qiPaiJiaText.visibility=View.VISIBLE
                    viewLine7.visibility=View.VISIBLE

                    meiCiJiaJia.visibility=View.VISIBLE
                    meiCiJiaJiaText.visibility=View.VISIBLE
                    viewLine8.visibility=View.VISIBLE

                    paiMaiBaoZhengJin.visibility=View.VISIBLE
                    paiMaiBaoZhengJinText.visibility=View.VISIBLE
                    viewLine9.visibility=View.VISIBLE

                    conPaiMaiXuZhi.visibility=View.GONE
                    viewLine10.visibility=View.GONE

                    conDangQianChuJia.visibility=View.GONE
                    conBoHuiYuanYin.visibility=View.GONE
                    conDaiPaiMai.visibility=View.VISIBLE
                    conYiPaiMai.visibility=View.GONE
                    conShenHeTongGuo.visibility=View.GONE

                    leftButton.visibility=View.GONE
                    rightButton.visibility=View.GONE
                    yiJieShuButton.visibility=View.GONE

                    zhongPaiImg.visibility=View.GONE

                }
                //拍卖中
                4 -> {

                    // State 4 shows the same rows as state 3 but swaps conDaiPaiMai for
                    // conDangQianChuJia.
                    toolbar.setMidTitle("拍卖")

                    money.visibility=View.GONE
                    moneyText.visibility=View.GONE
                    viewLine6.visibility=View.GONE

                    qiPaiJia.visibility=View.VISIBLE
                    qiPaiJiaText.visibility=View.VISIBLE
                    viewLine7.visibility=View.VISIBLE

                    meiCiJiaJia.visibility=View.VISIBLE
                    meiCiJiaJiaText.visibility=View.VISIBLE
                    viewLine8.visibility=View.VISIBLE

                    paiMaiBaoZhengJin.visibility=View.VISIBLE
                    paiMaiBaoZhengJinText.visibility=View.VISIBLE
                    viewLine9.visibility=View.VISIBLE

                    conPaiMaiXuZhi.visibility=View.GONE
                    viewLine10.visibility=View.GONE

                    conDangQianChuJia.visibility=View.VISIBLE
                    conBoHuiYuanYin.visibility=View.GONE
                    conDaiPaiMai.visibility=View.GONE
                    conYiPaiMai.visibility=View.GONE
                    conShenHeTongGuo.visibility=View.GONE

                    leftButton.visibility=View.GONE
                    rightButton.visibility=View.GONE
                    yiJieShuButton.visibility=View.GONE

                    zhongPaiImg.visibility=View.GONE

                }
                //流拍
                6 -> {

                    // State 6 keeps only the starting-price row, hides the markup and bond rows,
                    // shows conDangQianChuJia and shows the badge with the yi_liu_pai image.
                    toolbar.setMidTitle("拍卖")

                    money.visibility=View.GONE
                    moneyText.visibility=View.GONE
                    viewLine6.visibility=View.GONE

                    qiPaiJia.visibility=View.VISIBLE
                    qiPaiJiaText.visibility=View.VISIBLE
                    viewLine7.visibility=View.VISIBLE

                    meiCiJiaJia.visibility=View.GONE
                    meiCiJiaJiaText.visibility=View.GONE
                    viewLine8.visibility=View.GONE

                    paiMaiBaoZhengJin.visibility=View.GONE
                    paiMaiBaoZhengJinText.visibility=View.GONE
                    viewLine9.visibility=View.GONE

                    conPaiMaiXuZhi.visibility=View.GONE
                    viewLine10.visibility=View.GONE

                    conDangQianChuJia.visibility=View.VISIBLE
                    conBoHuiYuanYin.visibility=View.GONE
                    conDaiPaiMai.visibility=View.GONE
                    conYiPaiMai.visibility=View.GONE
                    conShenHeTongGuo.visibility=View.GONE

                    leftButton.visibility=View.GONE
                    rightButton.visibility=View.GONE
                    yiJieShuButton.visibility=View.GONE

                    zhongPaiImg.visibility=View.VISIBLE

                    zhongPaiImg.setImageResource(R.mipmap.yi_liu_pai)

                }
                //已结束
                5 -> {

                    // State 5 with type 0 uses the same visibility as state 4 under the title
                    // "已结束"; any other type hides the markup and bond rows as state 6 does and
                    // shows a result badge.
                    if(type == 0){

                        toolbar.setMidTitle("已结束")

                        money.visibility=View.GONE
                        moneyText.visibility=View.GONE
                        viewLine6.visibility=View.GONE

                        qiPaiJia.visibility=View.VISIBLE
                        qiPaiJiaText.visibility=View.VISIBLE
                        viewLine7.visibility=View.VISIBLE

                        meiCiJiaJia.visibility=View.VISIBLE
                        meiCiJiaJiaText.visibility=View.VISIBLE
                        viewLine8.visibility=View.VISIBLE

                        paiMaiBaoZhengJin.visibility=View.VISIBLE
                        paiMaiBaoZhengJinText.visibility=View.VISIBLE
                        viewLine9.visibility=View.VISIBLE

                        conPaiMaiXuZhi.visibility=View.GONE
                        viewLine10.visibility=View.GONE

                        conDangQianChuJia.visibility=View.VISIBLE
                        conBoHuiYuanYin.visibility=View.GONE
                        conDaiPaiMai.visibility=View.GONE
                        conYiPaiMai.visibility=View.GONE
                        conShenHeTongGuo.visibility=View.GONE

                        leftButton.visibility=View.GONE
                        rightButton.visibility=View.GONE
                        yiJieShuButton.visibility=View.GONE

                        zhongPaiImg.visibility=View.GONE

                    }else{
                        toolbar.setMidTitle("拍卖")

                        money.visibility=View.GONE
                        moneyText.visibility=View.GONE
                        viewLine6.visibility=View.GONE

                        qiPaiJia.visibility=View.VISIBLE
                        qiPaiJiaText.visibility=View.VISIBLE
                        viewLine7.visibility=View.VISIBLE

                        meiCiJiaJia.visibility=View.GONE
                        meiCiJiaJiaText.visibility=View.GONE
                        viewLine8.visibility=View.GONE

                        paiMaiBaoZhengJin.visibility=View.GONE
                        paiMaiBaoZhengJinText.visibility=View.GONE
                        viewLine9.visibility=View.GONE

                        conPaiMaiXuZhi.visibility=View.GONE
                        viewLine10.visibility=View.GONE

                        conDangQianChuJia.visibility=View.VISIBLE
                        conBoHuiYuanYin.visibility=View.GONE
                        conDaiPaiMai.visibility=View.GONE
                        conYiPaiMai.visibility=View.GONE
                        conShenHeTongGuo.visibility=View.GONE

                        zhongPaiImg.visibility=View.VISIBLE
                        //中拍状态 1、中拍
                        if (bean.data!!.middleShotState == 1) {

                            zhongPaiImg.setImageResource(R.mipmap.zhong_pai)

                            leftButton.visibility=View.GONE
                            rightButton.visibility=View.GONE
                            yiJieShuButton.visibility=View.GONE

                        }else{

                            zhongPaiImg.setImageResource(R.mipmap.wei_zhong_pai)

                            leftButton.visibility=View.GONE
                            rightButton.visibility=View.GONE
                            yiJieShuButton.visibility=View.GONE

                        }

                    }

                }
            }

            // The banner is shown only when baseFileList is non-null and non-empty. Each
            // successful load sets the adapter, indicator and click listener on it again.
            if(bean.data!!.baseFileList != null && bean.data!!.baseFileList.size > 0){
                banner.visibility=View.VISIBLE
                // 使用适配器
                 banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(SendRecordDetailBannerVideoAdapter(bean.data!!.baseFileList))
                    .setIndicator(CircleIndicator(mContext))
                    .setOnBannerListener { data, position ->

                        val mImageList = ArrayList<String>()

                        // On a click, every fileUrl is collected in list order. An entry that
                        // throws is logged and left out, and PhotoViewActivity then opens at the
                        // clicked position.
                        bean.data!!.baseFileList.forEachIndexed { index: Int, _ ->
                            try {
                                mImageList.add(bean.data!!.baseFileList[index].fileUrl)
                            }catch (e:Exception){
                                Log.e(">>>>>>>>>>>",e.toString())
                            }
                        }

                        //启动图片预览Activity
                        PhotoViewActivity.actionStart(mActivity, mImageList, position)

                    }
            }else{
                banner.visibility=View.GONE
            }

            cangPinNameText.text = bean.data!!.collectionName
            cangPinChiCunText.text = bean.data!!.collectionSize
            cangPinNianDaiText.text = bean.data!!.collectionYears
            cangPinPinXiangText.text = bean.data!!.phaseName
            // The starting price is shown as the raw string, while markUp and collectionBond go
            // through StringUtils.getDoubleString and get a "元" suffix.
            qiPaiJiaText.text = bean.data!!.collectionStartingPrice
            meiCiJiaJiaText.text = "${StringUtils.getDoubleString(bean.data!!.markUp)}元"
            paiMaiBaoZhengJinText.text = "${StringUtils.getDoubleString(bean.data!!.collectionBond)}元"
            // State 5 shows the transaction price and every other state shows the starting price,
            // although every handled state hides the money row.
            if(bean.data!!.state == 5){
                moneyText.text = bean.data!!.transactionPrice
            }else{
                moneyText.text = bean.data!!.collectionStartingPrice
            }
            cangPinMiaoShuText.text = bean.data!!.collectionDescribe

            // Reviewer name, group name, start time and end time are shown as they arrive.
            shenHeRenText.text = bean.data!!.examineName
            suoShuSheTuanText2.text = bean.data!!.groupName
            qiPaiTimeText2.text = bean.data!!.shootingTime
            jieShuTimeText2.text = bean.data!!.endTime


        }else{
            //数据出现未知错误，请退出重试
            toast("数据出现未知错误，请退出重试")
        }
    }

    // On failure only the refresh indicator stops; the views keep whatever the last successful
    // load put in them.
    override fun auctionDetailFail() {
        refreshLayout.finishRefresh()
    }

    // A pull repeats the request with the same id, and the success callback rebuilds the whole
    // screen.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    private fun shuaXin() {
    }

}
