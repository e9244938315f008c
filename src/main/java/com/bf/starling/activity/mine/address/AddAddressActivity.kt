/*
 * Adds a delivery address or edits one, chosen by the id extra. A value of 0 means add; any other
 * value loads that address through getUserAddressInfo and later submits updUserAddress instead of
 * saveUserAddress. initView attaches two presenters: AddAddressPresenter for the address calls,
 * and GetRegionPresenter, whose getRegion result fills six nested lists of province, city and
 * district names and values. Tapping the address field opens a three-level picker over those lists
 * once they are filled; the picked text goes into provinces and is sent with the form.
 */
package com.bf.starling.activity.mine.address

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager

import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.address.GetUserAddressInfoBean
import com.bf.starling.bean.getRegion.GetRegion
import com.bf.starling.mvp.contract.AddAddressContract
import com.bf.starling.mvp.contract.GetRegionContract
import com.bf.starling.mvp.presenter.AddAddressPresenter
import com.bf.starling.mvp.presenter.GetRegionPresenter
import com.bf.starling.utils.JsonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_add_address.*

/**
 * 添加收货地址
 */
class AddAddressActivity : BaseMvpActivity<AddAddressPresenter>(), AddAddressContract.View,
    GetRegionContract.View {

    // Created and attached in initView, which the later non-null assertions rely on.
    private var getRegionPresenter: GetRegionPresenter? = null
    private var addressId = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }


    override fun initView() {
        mPresenter = AddAddressPresenter()
        mPresenter.attachView(this)

        getRegionPresenter = GetRegionPresenter()
        getRegionPresenter!!.attachView(this)
        val params = HashMap<String, String>()
        // The same empty areaCode with type 0 request is repeated from onClick when no regions
        // have arrived yet.
        params["areaCode"] = ""
        params["type"] = "0"
        getRegionPresenter!!.getRegion(JsonUtils.toJson(params))


        addressId = intent.getIntExtra("id", 0)

        // A nonzero id puts the screen in edit mode: the title changes and the stored address is
        // fetched to prefill the form.
        if (addressId != 0) {
            toolbar.setMidTitle("修改收货地址")
            val params = HashMap<String, String>()
            params["id"] = addressId.toString()
            mPresenter.getUserAddressInfo(JsonUtils.toJson(params))
        } else {
            toolbar.setMidTitle("添加收货地址")
        }


    }

    override fun onClick() {
        address.setOnClickListener {
            val inputManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(address.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // An empty province list means getRegionSuccess has not filled the lists yet, so the
            // regions are requested again rather than opening an empty picker; the user taps again
            // after they arrive.
            if (mOptions1Names.size != 0) {
                selectCity()
            } else {
                val params = HashMap<String, String>()
                params["areaCode"] = ""
                params["type"] = "0"
                getRegionPresenter!!.getRegion(JsonUtils.toJson(params))
            }

        }
        sureButton.setOnClickListener {
            if (TextUtils.isEmpty(nameEdit.text)) {
                toast("请输入收货人姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phoneEdit.text)) {
                toast("请输入收货人手机号")
                return@setOnClickListener
            }

            // provinces shows "选择" until a region is picked or prefilled, so that text marks no
            // selection.
            if ((provinces.text == "选择")) {
                toast("请选择省市区")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(addressDetailEdit.text)) {
                toast("请输入详细地址")
                return@setOnClickListener
            }
            // Edit mode sends the same fields as add mode plus id; isDefault is "1" when switch1
            // is checked and "0" otherwise.
            if (addressId != 0) {
                val params = HashMap<String, String>()
                params["id"] = addressId.toString()
                params["address"] = addressDetailEdit.text.toString()
                if (switch1.isChecked) {
                    params["isDefault"] = "1"
                } else {
                    params["isDefault"] = "0"
                }

                params["name"] = nameEdit.text.toString()
                params["phone"] = phoneEdit.text.toString()
                params["provinces"] = provinces.text.toString()
                mPresenter.updUserAddress(JsonUtils.toJson(params))
            } else {
                val params = HashMap<String, String>()
                params["address"] = addressDetailEdit.text.toString()
                if (switch1.isChecked) {
                    params["isDefault"] = "1"
                } else {
                    params["isDefault"] = "0"
                }
                params["name"] = nameEdit.text.toString()
                params["phone"] = phoneEdit.text.toString()
                params["provinces"] = provinces.text.toString()

                mPresenter.saveUserAddress(JsonUtils.toJson(params))
            }

        }
    }

    override fun getUserAddressInfoSuccess(bean: BaseObjectBean<GetUserAddressInfoBean>?) {
        if (bean != null) {
            if (bean.data != null) {
                nameEdit.setText(bean.data.name)
                phoneEdit.setText(bean.data.phone)
                addressDetailEdit.setText(bean.data.address)
                provinces.text = bean.data.provinces
                // Only an isDefault of 1 checks the switch; any other value leaves it unchecked.
                switch1.isChecked = bean.data.isDefault == 1

            }
        }
    }

    override fun getUserAddressInfoFail() {
        toast("获取信息失败")
    }

    override fun saveUserAddressSuccess(bean: BaseObjectBean<GetUserAddressInfoBean>?) {
        toast("添加成功")
        finish()
    }

    override fun saveUserAddressFail() {
        toast("添加失败")
    }

    override fun updUserAddressSuccess(bean: BaseObjectBean<GetUserAddressInfoBean>?) {
        toast("修改成功")
        finish()
    }

    override fun updUserAddressFail() {
        toast("修改失败")
    }

    // Flattens the region tree into parallel lists sharing one index scheme: province i in
    // mOptions1, city [i][j] in mOptions2 and district [i][j][k] in mOptions3, with Names for
    // display and Values for codes. For example, two provinces with three and one cities give
    // mOptions2Names inner sizes 3 and 1. Entries are appended, so a second successful response
    // adds after the first rather than replacing it. A null bean leaves the lists untouched.
    override fun getRegionSuccess(bean: BaseArrayBean<GetRegion>?) {
        if (bean == null) {
            return
        }
        val data: List<GetRegion> = bean.data
        for (i in data.indices) {
            mOptions1Names.add(data[i].getDataname())
            mOptions1Values.add(data[i].getDatavalue())
        }
        // Every province gets a city list, even an empty one, so index i in mOptions2 lines up
        // with index i in mOptions1.
        for (i in data.indices) {
            val tempOption2Names: MutableList<String> = ArrayList()
            mOptions2Names.add(tempOption2Names)
            val tempOption2Values: MutableList<String> = ArrayList()
            mOptions2Values.add(tempOption2Values)
            for (j in data[i].getCitylist().indices) {
                mOptions2Names[i].add(data[i].getCitylist().get(j).getDataname())
                mOptions2Values[i].add(data[i].getCitylist().get(j).getDatavalue())
            }
        }
        for (i in data.indices) {
            val tempOption2Names: MutableList<MutableList<String>> = ArrayList()
            mOptions3Names.add(tempOption2Names)
            val tempOption2Values: MutableList<MutableList<String>> = ArrayList()
            mOptions3Values.add(tempOption2Values)
            // Every city gets a district list, possibly empty; selectCity checks that list's size
            // to decide whether a district is shown.
            for (j in data[i].getCitylist().indices) {
                val tempOption3Names: MutableList<String> = ArrayList()
                mOptions3Names[i].add(tempOption3Names)
                val tempOption3Values: MutableList<String> = ArrayList()
                mOptions3Values[i].add(tempOption3Values)
                for (k in data[i].getCitylist().get(j).getDistrictlist().indices) {
                    mOptions3Names[i][j].add(data[i].getCitylist().get(j).getDistrictlist().get(k).getDataname())
                    mOptions3Values[i][j].add(data[i].getCitylist().get(j).getDistrictlist().get(k).getDatavalue())
                }
            }
        }
    }

    override fun getRegionFail() {
        toast("获取城市数据失败")
    }

    /* ---属性--- */
    private val mOptions1Names: MutableList<String> = ArrayList()
    private val mOptions2Names: MutableList<MutableList<String>> = ArrayList()
    private val mOptions3Names: MutableList<MutableList<MutableList<String>>> = ArrayList()

    private val mOptions1Values: MutableList<String> = ArrayList()
    private val mOptions2Values: MutableList<MutableList<String>> = ArrayList()
    private val mOptions3Values: MutableList<MutableList<MutableList<String>>> = ArrayList()

    // Codes of the latest picker choice; mDistrictCode keeps its earlier value when the chosen
    // city has no districts.
    private var mProvinceCode: String? = null
    private var mCityCode: String? = null
    private var mDistrictCode: String? = null
    // Builds a new picker on each tap. The listener reads the nested lists at the chosen indices:
    // options 2, 0 and 1 give mOptions1Names[2], mOptions2Names[2][0] and mOptions3Names[2][0][1],
    // joined by spaces.
    private fun selectCity() {
        val cityPicker = OptionsPickerBuilder(mActivity, OnOptionsSelectListener { options1, options2, options3, v ->

            mProvinceCode = mOptions1Values[options1]
            mCityCode = mOptions2Values[options1][options2]
            val string: String
            // A city with no districts yields only the province and city names, and options3 is
            // not used.
            if (mOptions3Values[options1][options2].size != 0) {
                mDistrictCode = mOptions3Values[options1][options2][options3]
                string = mOptions1Names[options1] + " " + mOptions2Names[options1][options2] +
                        " " + mOptions3Names[options1][options2][options3]


            } else {
                string = mOptions1Names[options1] + " " + mOptions2Names[options1][options2]
            }
            provinces.text = string
        }).build<Any?>()

        // Supplies all three name levels, indexed the same way as the value lists the listener
        // reads back.
        cityPicker.setPicker(mOptions1Names, mOptions2Names, mOptions3Names)

        cityPicker.show()
    }

    /* ---MvpView--- */
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String) {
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
