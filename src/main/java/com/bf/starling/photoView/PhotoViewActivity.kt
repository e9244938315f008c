/*
 * Shows a swipeable full-screen gallery of image and video URLs passed in an intent, opening at a
 * chosen index and keeping an "n of total" counter in sync. The activity reads the extras in
 * initView, hands the list to an inner PagerAdapter that builds each page, and asks
 * VerifiedPresenter for the user's certification status, which later gates the long-press menu on
 * photos. The adapter and the activity share the latest touch coordinates and that status.
 * GSYVideoManager playback is released on scrolling, page creation, page removal and destroy, and
 * follows the activity's pause and resume.
 */
package com.bf.starling.photoView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bf.starling.R
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.VerifiedContract
import com.bf.starling.mvp.presenter.VerifiedPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.InteractiveUtils
import com.bf.starling.utils.SaveUtils
import com.bf.starling.widget.DemoPopup2
import com.bf.starling.widget.SampleCoverVideo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.photoview.OnPhotoTapListener
import com.luck.picture.lib.photoview.PhotoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.io.Serializable
import java.util.Locale

class PhotoViewActivity : BaseMvpActivity<VerifiedPresenter>(), VerifiedContract.View {
    /**
     * Unchecked cast from the serialized "imageList" extra; callers must supply it, since initView
     * dereferences it with !! and a missing extra throws there.
     */
    private var imageInfo: MutableList<String>? = null
    private var currentItem = 0
    /**
     * Long-press on photos is wired only while this is 0, the default; only the actionStart
     * overload that takes a type changes it.
     */
    private var type = 0

    /**
     * Popup anchor computed in dispatchTouchEvent from the last touch, read by the long-press
     * handlers.
     */
    private var xZuoBiao = 0
    private var yZuoBiao = 0
    /**
     * Starts true, so photo long-press opens the popup until the certification response reports
     * false.
     */
    private var verifiedBoolean = true

    override fun getLayoutId(): Int = R.layout.activity_photo_view

    override fun initView() {
        mPresenter = VerifiedPresenter()
        mPresenter.attachView(this)
        // The request runs asynchronously; its result arrives in getUserCertificationSuccess and
        // only updates verifiedBoolean.
        mPresenter.getUserCertification()
        val intent = intent
        imageInfo = intent.getSerializableExtra("imageList") as MutableList<String>?
        currentItem = intent.getIntExtra("currentItem", 0)
        type = intent.getIntExtra("type", 0)
        findViewById<ViewPagerFix>(R.id.mPhotoViewViewPager).adapter = PhotoViewAdapter(this, imageInfo!!)
        findViewById<ViewPagerFix>(R.id.mPhotoViewViewPager).currentItem = currentItem
        findViewById<ViewPagerFix>(R.id.mPhotoViewViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the counter one-based: selecting position 2 in a 5-item list passes 3 and 5 to
            // the select_item format.
            override fun onPageSelected(position: Int) {
                currentItem = position
                findViewById<TextView>(R.id.mPhotoViewNum).text = String.format(getString(R.string.select_item), currentItem + 1, imageInfo!!.size)
            }

            // Fires repeatedly during any drag, so playback stops as soon as the user starts
            // swiping away from a video.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                GSYVideoManager.releaseAllVideos()
            }
        })

        // Initial counter text, because onPageSelected does not fire for the starting page set
        // above.
        findViewById<TextView>(R.id.mPhotoViewNum).text = String.format(getString(R.string.select_item), currentItem + 1, imageInfo!!.size)
    }

    /**
     * Each page is built independently in instantiateItem; currentView records whichever page the
     * pager reports as primary.
     */
    private inner class PhotoViewAdapter(private val context: Context, private val imageList: MutableList<String>) : PagerAdapter(), OnPhotoTapListener {
        private var currentView: View? = null

        override fun getCount(): Int {
            return imageInfo!!.size
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            currentView = `object` as View
        }

        /**
         * Derives a URL, decides whether it is a video by extension, wires save and long-press
         * actions, then shows either the player or the zoomable photo.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            GSYVideoManager.releaseAllVideos()
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_photo_view, container, false)
            // Elements may arrive as null from the serialized intent extra
            val imageUrl: String = if (imageList[position] != null && imageList[position].contains("!")) {
                (if (imageList[position] != null) imageList[position].split("!")
                        .toTypedArray()[0] else "") + "!zm"
            } else if (imageList[position] != null) {
                // Anything after the first "!" is replaced by "!zm" when present: "a.jpg!thumb"
                // becomes "a.jpg!zm", plain "a.jpg" stays as is, and a null entry gives an empty
                // string.
                imageList[position].split("!")
                        .toTypedArray()[0]
            } else {
                ""
            }
            Log.i("PhotoViewActivity", "instantiateItem: $imageUrl")
            val pb = inflate.findViewById<View>(R.id.pb) as ProgressBar
            val pv = inflate.findViewById<View>(R.id.pv) as PhotoView
            val tv_save = inflate.findViewById<View>(R.id.tv_save) as ImageView
            val iv_back = inflate.findViewById<View>(R.id.iv_back) as ImageView
            val js_video = inflate.findViewById<View>(R.id.js_video) as SampleCoverVideo
            var isVideoType = false
            for (videoSuffixType in arrayOf("mp4", "3gp", "3gpp", "rm", "rmvb", "avi", "wmv", "mov")) {
                if (imageUrl.lowercase(Locale.ROOT).substringBefore('!').substringBefore('?').endsWith(".$videoSuffixType")) {
                    isVideoType = true
                }
            }
            // Save failures are caught and logged so a bad URL or download error does not crash
            // the viewer.
            tv_save.setOnClickListener {
                try {
                    if (isVideoType) {
                        SaveUtils.downLoadVideo(mContext, imageUrl)
                    } else {
                        SaveUtils.saveImgFileToAlbum(mContext, imageUrl)
                    }
                } catch (e: Exception) {
                    InteractiveUtils.saveLog("图片或视频保存失败$e")
                }
            }
            if (type == 0) {
                pv.setOnLongClickListener {
                    if (verifiedBoolean == false) {
                        startActivity(Intent(mActivity, VerifiedActivity::class.java))
                    } else {
                        // The popup opens only when both anchors are non-negative; xZuoBiao can go
                        // negative when the touch x is just past 70 but below the dp offset.
                        if (xZuoBiao >= 0 && yZuoBiao >= 0) {
                            DemoPopup2(mActivity, 0).setDialogItemListener {
                                // Choosing item "2" opens the share screen with type 4 and the
                                // image URL, leaving the other URL extras empty.
                                if (it == "2") {
                                    startActivity(Intent(mActivity, ShareFriendActivity::class.java)
                                            .putExtra("type", 4)
                                            .putExtra("imgUrl", imageUrl)
                                            .putExtra("imgUrlList", "")
                                            .putExtra("videoUrl", ""))
                                }
                            }.showPopupWindow(xZuoBiao, yZuoBiao)
                        }
                    }
                    true
                }
            }
            // Video long-press skips the certification check and shares with type 5, putting the
            // URL in videoUrl instead of imgUrl.
            js_video.setOnLongClickListener {
                if (xZuoBiao >= 0 && yZuoBiao >= 0) {
                    DemoPopup2(mActivity, 0).setDialogItemListener {
                        if (it == "2") {
                            startActivity(Intent(mActivity, ShareFriendActivity::class.java)
                                    .putExtra("type", 5)
                                    .putExtra("imgUrl", "")
                                    .putExtra("imgUrlList", "")
                                    .putExtra("videoUrl", imageUrl))
                        }
                    }.showPopupWindow(xZuoBiao, yZuoBiao)
                }
                true
            }
            // Video pages show the player and a back button; image pages show the PhotoView; the
            // save button is hidden in both branches.
            if (isVideoType) {
                pv.visibility = View.GONE
                tv_save.visibility = View.GONE
                js_video.visibility = View.VISIBLE
                iv_back.visibility = View.VISIBLE
                iv_back.setOnClickListener { finish() }
                // Lazy setup defers loading the stream until playback starts.
                js_video.setUpLazy(imageUrl, true, null, null, "")
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The progress bar hides only once Glide has fetched the URL as a drawable,
                    // and only then is the player cover loaded from the same URL.
                    Glide.with(this@PhotoViewActivity).load(imageUrl).into(object : SimpleTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            pb.visibility = View.GONE
                            js_video.loadCoverImage(imageUrl, R.mipmap.morentu)
                        }
                    })
                }
            } else {
                pv.visibility = View.VISIBLE
                tv_save.visibility = View.GONE
                js_video.visibility = View.GONE
                iv_back.visibility = View.GONE
                pv.setOnPhotoTapListener(this)
                pb.visibility = View.VISIBLE
                // The bar is hidden right after the request is queued, not when the image arrives;
                // an empty URL leaves it visible.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(this@PhotoViewActivity).load(imageUrl).into(pv)
                    pb.visibility = View.GONE
                }
            }
            container.addView(inflate)
            return inflate
        }

        /**
         * Releases playback before dropping the page so a removed video page does not keep
         * playing.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            GSYVideoManager.releaseAllVideos()
            container.removeView(`object` as View)
        }

        /**
         * A single tap anywhere on a photo closes the viewer.
         */
        override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
            finish()
        }

        /**
         * Pages are the inflated views themselves, so identity comparison matches
         * instantiateItem's return value.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    override fun onClick() {}

    override fun onBackPressed() {
        // If the video manager consumes the back press by leaving full-screen playback, the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }

    // 获取手指触摸的XY坐标
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The threshold compares raw pixels, while the offset subtracted is 70dp converted to
        // pixels, so the two differ on non-mdpi screens.
        if (ev.x.toInt() > 70) {
            xZuoBiao = ev.x.toInt() - CommonUtils.dp2px(mContext, 70)
        } else {
            xZuoBiao = 0
        }
        // Runs for every touch event before normal dispatch, so the long-press handlers always see
        // the coordinates of the most recent touch.
        yZuoBiao = ev.y.toInt() + CommonUtils.dp2px(mContext, 25)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only a non-null payload overwrites the flag; a null bean or null data keeps the previous
     * value.
     */
    override fun getUserCertificationSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean != null && bean.data != null) {
            verifiedBoolean = bean.data
        }
    }

    override fun getUserCertificationFail() {}

    override fun hideLoading() {}

    override fun showLoading() {}

    override fun showTip(tip: String?) {}

    companion object {
        /**
         * Every overload stores the list under "imageList" and, when given, the start index under
         * "currentItem"; initView defaults the index and type to 0 when absent.
         */
        fun actionStart(packageContext: Activity, imageList: MutableList<String>?, currentImageItem: Int) {
            val intent = Intent(packageContext, PhotoViewActivity::class.java)
            intent.putExtra("imageList", imageList as Serializable?)
            intent.putExtra("currentItem", currentImageItem)
            packageContext.startActivity(intent)
        }

        fun actionStart(packageContext: Activity, imageList: MutableList<String>?, currentImageItem: Int, verifiedBoolean: Boolean) {
            val intent = Intent(packageContext, PhotoViewActivity::class.java)
            intent.putExtra("imageList", imageList as Serializable?)
            intent.putExtra("currentItem", currentImageItem)
            // Stored under "verifiedBoolean", a key initView does not read; the flag is set only
            // from the certification response.
            intent.putExtra("verifiedBoolean", verifiedBoolean)
            packageContext.startActivity(intent)
        }

        fun actionStart(packageContext: Activity, imageList: MutableList<String>?, currentImageItem: Int, type: Int) {
            val intent = Intent(packageContext, PhotoViewActivity::class.java)
            intent.putExtra("imageList", imageList as Serializable?)
            intent.putExtra("currentItem", currentImageItem)
            intent.putExtra("type", type)
            packageContext.startActivity(intent)
        }

        fun actionStart(packageContext: Context, imageList: MutableList<String>?, currentImageItem: Int) {
            val intent = Intent(packageContext, PhotoViewActivity::class.java)
            intent.putExtra("imageList", imageList as Serializable?)
            intent.putExtra("currentItem", currentImageItem)
            packageContext.startActivity(intent)
        }

        /**
         * Omits the index, so the viewer opens at the first item.
         */
        fun actionStart(packageContext: Context, imageList: MutableList<String>?) {
            val intent = Intent(packageContext, PhotoViewActivity::class.java)
            intent.putExtra("imageList", imageList as Serializable?)
            packageContext.startActivity(intent)
        }
    }
}
