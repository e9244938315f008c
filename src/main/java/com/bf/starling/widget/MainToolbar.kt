/*
 * Builds a toolbar view by inflating a fixed layout into itself, then sets up its back icon,
 * title, right icon or text, extra icon and optional status spacer from XML attributes in one
 * pass. Click handlers are attached during that pass but read the listener fields only at click
 * time, so listeners set later still take effect. Public setters adjust the inflated children
 * afterwards.
 */
package com.bf.starling.widget

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bf.starling.R

class MainToolbar : FrameLayout {
    /**
     * Null until a caller sets it. The right icon and the right text both forward clicks here, and
     * a null value makes those clicks do nothing.
     */
    private var rightClickListener: RightClickListener? = null
    private var otherClickListener: OtherClickListener? = null

    constructor(context: Context) : super(context, null) {
        init(null)
    }
    constructor(context: Context,  attrs: AttributeSet?) : super(context, attrs, 0) {
        init(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda. OtherClickListener is a plain
     * interface and needs an object expression.
     */
    fun interface RightClickListener {
        fun rightClick()
    }
    interface OtherClickListener {
        fun otherClick()
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. The !! throws if the inflated
     * layout lacks this id.
     */
    fun setOtherIconVisible(visibility: Int) {
        findViewById<ImageView?>(R.id.iv_bar_other)!!.setVisibility(visibility)
    }

    fun setRightIconVisible(visibility: Int) {
        findViewById<ImageView?>(R.id.iv_bar_right)!!.setVisibility(visibility)
    }

    fun setRightClickListener(rightClickListener: RightClickListener?) {
        this.rightClickListener = rightClickListener
    }

    fun setOtherClickListener(otherClickListener: OtherClickListener?) {
        this.otherClickListener = otherClickListener
    }

    private fun init( attrs: AttributeSet?) {
        // Must come first, since every findViewById below depends on children merged into this
        // view by the inflate.
        LayoutInflater.from(context).inflate(R.layout.main_tool_bar, this)
        // indices into R.styleable.MainToolbar
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MainToolbar)
        val bar_title_color =
            mTypedArray.getResourceId(4, R.color.text_33)
        val right_text_color =
            mTypedArray.getResourceId(12, R.color.white)
        val mIsLeftImage = mTypedArray.getBoolean(2, true)
        val mLeftImage = mTypedArray.getResourceId(1, 0)
        val mMidText = mTypedArray.getString(3)
        val mIsRightImage = mTypedArray.getBoolean(10, false)
        val mIsRightText = mTypedArray.getBoolean(13, false)
        val mIsOtherImage = mTypedArray.getBoolean(8, false)
        val mOtherImage = mTypedArray.getResourceId(7, 0)
        val mRightImage = mTypedArray.getResourceId(9, 0)
        val mRightText = mTypedArray.getString(11)
        val rootViewBg = mTypedArray.getResourceId(0,R.color.white)
        val isStatus = mTypedArray.getBoolean(14,false)
        // All attribute reads happen before recycle, because the typed array must not be used
        // after it.
        mTypedArray.recycle()
        val rootView : LinearLayout = findViewById(R.id.root_bar_view)
        rootView.setBackgroundResource(rootViewBg)

        //左侧图片是否显示
        if (!mIsLeftImage) {
            findViewById<ImageView?>(R.id.iv_bar_left)!!.visibility = GONE
        }
        if (mLeftImage != 0) {
            findViewById<ImageView>(R.id.iv_bar_left)!!.setImageResource(mLeftImage)
        }
        // The right icon shows when its flag is set without an image. The block below also shows
        // it whenever an image is given, so an image with the flag false still shows it.
        if (mIsRightImage && mRightImage == 0) {
            findViewById<ImageView?>(R.id.iv_bar_right)!!.visibility = VISIBLE
        }
        if (mIsRightText) {
            findViewById<TextView>(R.id.iv_bar_right_text)!!.visibility = VISIBLE
            findViewById<TextView>(R.id.iv_bar_right_text)!!.text = mRightText
            // The colour attribute is read as a resource id, so it is resolved through resources
            // here.
            findViewById<TextView>(R.id.iv_bar_right_text)!!.setTextColor(resources.getColor(right_text_color))
        }
        if (mRightImage != 0) {
            findViewById<ImageView>(R.id.iv_bar_right)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_bar_right)!!.setImageResource(mRightImage)
        }

        // The extra icon needs both the flag and an image. Either one alone leaves it at the
        // layout's own visibility.
        if (mIsOtherImage && mOtherImage != 0) {
            findViewById<ImageView>(R.id.iv_bar_other)!!.visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_bar_other)!!.setImageResource(mOtherImage)
        }
        findViewById<AppCompatTextView>(R.id.tv_bar_title)!!.text = mMidText
        findViewById<AppCompatTextView>(R.id.tv_bar_title)!!.setTextColor(resources.getColor(bar_title_color))
        // The spacer is shown and sized only when this flag is set. Otherwise it keeps whatever
        // the layout gives it.
        if (isStatus){
            Companion.setViewStatusHeight(context,findViewById(R.id.view_bar_status))
        }
        // The back icon casts the view's context to Activity and finishes it, so the toolbar must
        // be created with an Activity context.
        findViewById<ImageView>(R.id.iv_bar_left).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                (context as Activity).finish()
            }
        })
        findViewById<ImageView>(R.id.iv_bar_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
              rightClickListener?.rightClick()
            }
        })
        // The right text and the right icon share one listener, so a single callback serves
        // whichever of them is shown.
        findViewById<TextView>(R.id.iv_bar_right_text).setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {
               rightClickListener?.rightClick()
            }
        })
        findViewById<ImageView>(R.id.iv_bar_other).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                otherClickListener?.otherClick()
            }
        })
    }

    /**
     * Takes a string resource id. The String overload below sets the text directly and accepts
     * null.
     */
    fun setMidTitle(titleId: Int) {
        findViewById<AppCompatTextView>(R.id.tv_bar_title)!!.setText(titleId)
    }

    fun setMidTitle(s: String?) {
        findViewById<AppCompatTextView>(R.id.tv_bar_title)!!.text = s
    }

    fun setVisibleRight(visibleRight: Int) {
        findViewById<ImageView>(R.id.iv_bar_right)!!.visibility = visibleRight
    }

    fun setVisibleRightText(visibleRight: Int) {
        findViewById<TextView>(R.id.iv_bar_right_text)!!.visibility = visibleRight
    }

    /**
     * Takes a colour value rather than a resource id, unlike the background attribute read in
     * init.
     */
    fun setBarBackgroud(color: Int) {
        findViewById<LinearLayout>(R.id.root_bar_view).setBackgroundColor(color)
    }


        // status bar height
        companion object{
            /**
             * The view must be non-null. It is made visible, and on API 19 and up its height is
             * set in pixels to the status bar height.
             */
            fun setViewStatusHeight(context: Context, view: View?) {
                view!!.setVisibility(VISIBLE)
                if (Build.VERSION.SDK_INT >= 19) {
                    val layoutParams: ViewGroup.LayoutParams = view.getLayoutParams()
                    layoutParams.height = getStatusBarHeight(context)
                    view.setLayoutParams(layoutParams)
                }
            }
            fun getStatusBarHeight(context: Context): Int {
                // 获得状态栏高度
                var result: Int = 0
                // Looks up the platform's status_bar_height dimension by name. getIdentifier
                // returns 0 when it is not found.
                val resourceId =
                    context.getResources().getIdentifier("status_bar_height", "dimen", "android")
                // Uses the found resource's pixel size, or else 24dp converted with the system
                // density. For example, at density 3.0 the fallback is 72 px.
                result =
                    if (resourceId > 0) context.getResources()
                        .getDimensionPixelSize(resourceId) else TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24f,
                        Resources.getSystem().displayMetrics
                    )
                        .toInt()
                return result
            }
        }
    }
