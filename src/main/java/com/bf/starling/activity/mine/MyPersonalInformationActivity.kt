/*
 * Edits the signed-in user's profile. On start, the activity loads the current profile into the
 * form and requests the full region tree. Picking an avatar uploads the image through a callback
 * object. The gender, birthday and region pickers fill read-only text views. Save checks every
 * field, sends one update, and copies the returned fields into the cached UserInfo. Two shared
 * fields affect the save: avatarUrl and gender are first seeded by the loaded profile, then
 * overwritten by the upload or the picker.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.activity.mine.address.ShippingAddressActivity
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.UserInfo
import com.bf.starling.bean.getRegion.GetRegion
import com.bf.starling.bean.mine.GetUserInfoBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.GetRegionContract
import com.bf.starling.mvp.contract.MyPersonalInformationContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.GetRegionPresenter
import com.bf.starling.mvp.presenter.MyPersonalInformationPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.ImageLoaderManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.text.SimpleDateFormat

class MyPersonalInformationActivity : BaseMvpActivity<MyPersonalInformationPresenter>(),
    MyPersonalInformationContract.View, GetRegionContract.View{

    /**
     * Tells updUserInfoSuccess which kind of update it is handling. Save sets it to 0, which means
     * the full profile was saved and the screen closes. Any other value takes the branch that
     * copies only avatarUrl and stays open.
     */
    var type = 0
    /**
     * The avatar address sent on save. getUserInfoSuccess seeds it from the profile, so saving
     * without picking a new image resends the existing avatar.
     */
    var avatarUrl:String = ""
    /**
     * Gender code that is sent as text on save: 1 is shown as 男 and 2 as 女. The default is 1 until
     * the profile loads or the picker sets it.
     */
    private var gender:Int = 1


    //获得地区
    private lateinit var getRegionPresenter: GetRegionPresenter
    /**
     * The six lists below form parallel trees for the three-level region picker. The Names lists
     * hold what the picker shows, and the matching Values lists hold the codes at the same
     * indices. Level 2 is indexed [province][city] and level 3 is indexed
     * [province][city][district].
     */
    private val mOptions1Names: MutableList<String> = ArrayList()

    private val mOptions2Names: MutableList<MutableList<String>> = ArrayList()

    private val mOptions3Names: MutableList<MutableList<MutableList<String>>> = ArrayList()

    private val mOptions1Values: MutableList<String> = ArrayList()

    private val mOptions2Values: MutableList<MutableList<String>> = ArrayList()

    private val mOptions3Values: MutableList<MutableList<MutableList<String>>> = ArrayList()


    /**
     * Codes of the last region picked. They are only assigned in selectCity and are not put into
     * the save request, which sends only the displayed region text.
     */
    private var mProvinceCode: String? = null
    private var mCityCode: String? = null
    private var mDistrictCode: String? = null


    override fun initView() {
        mPresenter = MyPersonalInformationPresenter()
        mPresenter.attachView(this)

        getRegionPresenter = GetRegionPresenter()
        getRegionPresenter.attachView(this)

        // An empty areaCode with type "0" is the request that getRegionSuccess parses as the whole
        // province, city and district tree.
        var map = HashMap<String, String>()
        map["areaCode"] = ""
        map["type"] = "0"
        var result = JsonUtils.toJson(map)
        getRegionPresenter.getRegion(result)

        // Profile loading starts after both presenters are attached, so either response can arrive
        // in any order.
        lode()
    }

    override fun onClick() {
        findViewById<ImageView>(R.id.img).setOnClickListener {
            avatarUrl()
        }
        findViewById<TextView>(R.id.xiuGai).setOnClickListener {
            avatarUrl()
        }

        findViewById<TextView>(R.id.addressDetailEdit).setOnClickListener {
            startActivity(Intent(mActivity, ShippingAddressActivity::class.java))
        }

        findViewById<TextView>(R.id.genderSelect).setOnClickListener {
            // The keyboard is hidden before each picker opens so it does not stay over the bottom
            // sheet. The same step is repeated for the region and birthday selectors.
            val manager = mActivity.getSystemService("input_method") as InputMethodManager
            manager.hideSoftInputFromWindow(
                findViewById<TextView>(R.id.genderSelect)
                    .windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
            selectGender()
        }

        findViewById<TextView>(R.id.addressSelect).setOnClickListener {
            val manager = mActivity.getSystemService("input_method") as InputMethodManager
            manager.hideSoftInputFromWindow(
                findViewById<TextView>(R.id.addressSelect)
                    .windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
            // If the region tree has not arrived yet, or the first request failed, the tree is
            // requested again. The picker does not open in that case, so the user has to tap once
            // more after the data loads.
            if (mOptions1Names.size == 0){
                var map = HashMap<String, String>()
                map["areaCode"] = ""
                map["type"] = "0"
                var result = JsonUtils.toJson(map)
                getRegionPresenter.getRegion(result)
            }else{
                selectCity()
            }
        }

        findViewById<TextView>(R.id.birthdaySelect).setOnClickListener {
            val manager = mActivity.getSystemService("input_method") as InputMethodManager
            manager.hideSoftInputFromWindow(
                findViewById<TextView>(R.id.birthdaySelect)
                    .windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
            val pvTime: TimePickerView = TimePickerBuilder(mActivity, OnTimeSelectListener { date, v ->
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.birthdaySelect).text = formatter.format(date)
            }).build()
            pvTime.show()
        }

        findViewById<TextView>(R.id.save).setOnClickListener {
            // The checks run in form order and stop at the first empty field, with one toast per
            // field. No request is sent until nickname, phone, birthday, region and signature are
            // all filled in.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.nickNameEdit).text)) {
                toast("请输入您的昵称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.phoneEdit).text)) {
                toast("请输入您的手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.birthdaySelect).text)) {
                toast("请选择您的生日")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.addressSelect).text)) {
                toast("请选择您的地区")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.qianMingEdit).text)) {
                toast("请输入您的签名")
                return@setOnClickListener
            }

            // Resetting type to 0 makes the success handler treat this response as a full save, so
            // it copies all fields and finishes.
            type = 0
            var map = HashMap<String, String>()
            map["userId"] = UserUtils.getUserId().toString()
            map["area"] = findViewById<TextView>(R.id.addressSelect).text.toString()
            map["avatarUrl"] = avatarUrl
            map["birthday"] = findViewById<TextView>(R.id.birthdaySelect).text.toString()
            map["gender"] = gender.toString()
            map["nickname"] = findViewById<EditText>(R.id.nickNameEdit).text.toString()
            map["phone"] = findViewById<EditText>(R.id.phoneEdit).text.toString()
            map["sign"] = findViewById<EditText>(R.id.qianMingEdit).text.toString()

            var result = JsonUtils.toJson(map)
            mPresenter.updUserInfo(result)
        }
    }

    /**
     * Requests the profile of the stored user id. The response goes to getUserInfoSuccess or
     * getUserInfoFail.
     */
    private fun lode() {
        var map = HashMap<String, String>()
        map["userId"] = UserUtils.getUserId().toString()
        var result = JsonUtils.toJson(map)
        mPresenter.getUserInfo(result)
    }


    /**
     * Opens the gallery, with the camera allowed, for a single image. It then uploads the
     * selection with the multi-picture endpoint.
     */
    private fun avatarUrl() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val photoPaths = ArrayList<String>()
                    var index = 0
                    while (index < result!!.size) {
                        var path = result[index].path
                        if (path.startsWith("content://")) {
                            path = result[index].realPath
                        }
                        photoPaths.add(path)
                        index++
                    }
                    // An empty selection stops here, so no upload is made.
                    if (photoPaths.size == 0) {
                        return
                    }
                    // The adapter is never attached to a view here. It only collects the paths as
                    // UploadImageVideo items with isVideo 0, and its data list is what the upload
                    // receives.
                    val adapter = UploadImageVideoAdapter()
                    index = 0
                    while (index < photoPaths.size) {
                        val uploadImageVideo = UploadImageVideo()
                        uploadImageVideo.pictureUrl = photoPaths[index]
                        uploadImageVideo.isVideo = 0
                        adapter.addData(uploadImageVideo)
                        index++
                    }
                    // The upload result goes to a callback object that holds this activity. The
                    // "6" argument is passed through as given.
                    OkHttpUtils.getInstance().postMultiPicture(
                        AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                        "6",
                        adapter.data,
                        MyPersonalInformationActivityAvatarUrlOnResultClosure1x1(this@MyPersonalInformationActivity)
                    )

                }

                override fun onCancel() {}
            })
    }



    /**
     * 修改用户信息
     *
     * @param bean
     */
    override fun updUserInfoSuccess(bean: BaseObjectBean<UserInfo?>?) {
        // A response without data leaves the cached user untouched and shows an error toast. A
        // response with data overwrites cached fields with the server's values, not the form's
        // values.
        if (null != bean&&null != bean.data) {
            toast("修改信息成功")

            var userInfo:UserInfo = UserUtils.getUserInfo()
            if (type == 0){
                userInfo.area = bean.data!!.area
                userInfo.avatarUrl = bean.data!!.avatarUrl
                userInfo.birthday = bean.data!!.birthday
                userInfo.gender = bean.data!!.gender
                userInfo.nickname = bean.data!!.nickname
                userInfo.phone = bean.data!!.phone
                userInfo.sign = bean.data!!.sign

                UserUtils.setUserInfo(userInfo)
                finish()
            }else{
                // In the non-zero branch only the avatar changes in the cache, and the screen
                // stays open.
                userInfo.avatarUrl = bean.data!!.avatarUrl

                UserUtils.setUserInfo(userInfo)
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun updUserInfoFail() {
        toast("修改个人信息失败")
    }

    /**
     * 获取用户信息
     *
     * @param bean
     */
    override fun getUserInfoSuccess(bean: BaseObjectBean<GetUserInfoBean?>?) {
        if (null != bean&&null != bean.data) {
            // Both gender and avatarUrl are copied into fields, so a later save sends them even if
            // the user never touches those controls.
            gender = bean.data!!.gender

            avatarUrl = bean.data!!.avatarUrl
            ImageLoaderManager.loadCircleImage(bean.data!!.avatarUrl, findViewById<ImageView>(R.id.img))
            findViewById<EditText>(R.id.nickNameEdit).setText(bean.data!!.nickName)


            // Any code other than 2 is shown as 男, which matches the picker mapping in
            // selectGender.
            if(bean.data!!.gender == 2){
                findViewById<TextView>(R.id.genderSelect).text = "女"
            }else{
                findViewById<TextView>(R.id.genderSelect).text = "男"
            }

            findViewById<EditText>(R.id.phoneEdit).setText(bean.data!!.phone)
            findViewById<TextView>(R.id.birthdaySelect).text = bean.data!!.birthday
            findViewById<TextView>(R.id.addressSelect).text = bean.data!!.area
            // A signature equal to this fixed string is left out of the input. The field then
            // stays empty, and save will not pass until the user types a signature.
            if (bean.data!!.sign != "对方什么都没有写呢！") {
                findViewById<EditText>(R.id.qianMingEdit).setText(bean.data!!.sign)
            }
        }
    }

    /**
     * On failure nothing is filled in, so the form stays blank and save asks for each field.
     */
    override fun getUserInfoFail() {
    }


    /**
     * 获得地区列表
     */
    override fun getRegionSuccess(bean: BaseArrayBean<GetRegion>?) {
        // The six lists are cleared before rebuilding, so a repeated request replaces the tree
        // instead of appending to it.
        if(bean == null)return
        var data = bean.data
        mOptions1Names.clear()
        mOptions1Values.clear()
        mOptions2Names.clear()
        mOptions2Values.clear()
        mOptions3Names.clear()
        mOptions3Values.clear()
        //下面开始一级一级往list里插。
        var a = 0
        while (a < data.size) {
            mOptions1Names.add(data[a].dataname)
            mOptions1Values.add(data[a].datavalue)
            a++
        }
        a = 0
        // This pass adds one city list per province even when a province has no cities. This keeps
        // the provinces and the level-2 lists aligned by index. For example, with 2 provinces
        // where the first has 3 cities, mOptions2Names[0] ends up with 3 entries.
        while (a < data.size) {
            val cityNames: MutableList<String> = ArrayList()
            mOptions2Names.add(cityNames)
            val cityValues: MutableList<String> = ArrayList()
            mOptions2Values.add(cityValues)
            var b = 0
            while (b < data[a].citylist.size) {
                mOptions2Names[a].add(data[a].citylist[b].dataname)
                mOptions2Values[a].add(data[a].citylist[b].datavalue)
                b++
            }
            a++
        }
        a = 0
        // The district lists are built the same way, with one list per city of each province. An
        // empty list there marks a city that has no districts.
        while (a < data.size) {
            val provinceDistrictNames: MutableList<MutableList<String>> = ArrayList()
            mOptions3Names.add(provinceDistrictNames)
            val provinceDistrictValues: MutableList<MutableList<String>> = ArrayList()
            mOptions3Values.add(provinceDistrictValues)
            var b = 0
            while (b < data[a].citylist.size) {
                val districtNames: MutableList<String> = ArrayList()
                mOptions3Names[a].add(districtNames)
                val districtValues: MutableList<String> = ArrayList()
                mOptions3Values[a].add(districtValues)
                var c = 0
                while (c < data[a].citylist[b].districtlist.size) {
                    mOptions3Names[a][b].add(data[a].citylist[b].districtlist[c].dataname)
                    mOptions3Values[a][b].add(data[a].citylist[b].districtlist[c].datavalue)
                    c++
                }
                b++
            }
            a++
        }
    }

    override fun getRegionFail() {
        toast("获取城市数据失败")
    }

    private fun selectCity() {
        // The picker returns three indices into the parallel lists. For example, (1, 0, 2) takes
        // the code of province 1, the code of its first city, and the code of that city's third
        // district.
        val pvOptions = OptionsPickerBuilder(mActivity) { options1, option2, options3, view ->
            mProvinceCode = mOptions1Values[options1]
            mCityCode = mOptions2Values[options1][option2]
            val districtValues = mOptions3Values[options1][option2]
            val str: String
            // When a city has no districts, the third index is ignored. mDistrictCode then keeps
            // its previous value, and the text holds only the province and city, separated by a
            // space.
            if (districtValues.size != 0) {
                mDistrictCode = mOptions3Values[options1][option2][options3]
                str =
                    mOptions1Names[options1] + " " + mOptions2Names[options1][option2] + " " + mOptions3Names[options1][option2][options3]
            } else {
                str = mOptions1Names[options1] + " " + mOptions2Names[options1][option2]
            }
            findViewById<TextView>(R.id.addressSelect).text = str
        }.build<Any>()
        pvOptions.setPicker(mOptions1Names, mOptions2Names, mOptions3Names)
        pvOptions.show()
    }


    private fun selectGender() {
        val options1Items = listOf("男", "女")
        var pvOptions:OptionsPickerView<Any> = 
            OptionsPickerBuilder(mActivity) { options1, options2, options3, view ->
            gender = options1 + 1
            findViewById<TextView>(R.id.genderSelect).text = options1Items[options1]
        }.build()
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }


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

    override fun getLayoutId(): Int {
        // The layout resource name is spelled as it stands in the resources.
        return R.layout.activity_my_persoonal_information
    }

}
