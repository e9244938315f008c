/*
 * Builds Glide image requests for ImageViews from URLs, drawable resource ids, files and GIFs,
 * with each static method choosing its own crop, circle or rounded-corner transform, placeholder,
 * error image, priority and transition. Every method first returns silently when the ImageView is
 * null. It then starts a request bound to the application context, so the load follows the
 * application's lifecycle rather than a screen's and is not paused when an Activity stops. Most
 * requests use DiskCacheStrategy.ALL, which keeps both the fetched data and the transformed result
 * on disk, and no state is shared between calls.
 */
package com.bf.starling.widget;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;
import static com.bumptech.glide.request.RequestOptions.circleCropTransform;

import android.widget.ImageView;

import com.bf.starling.App;
import com.bf.starling.R;
import com.bf.starling.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Stateless holder of static helpers; each ends in Glide's into(ImageView), which is meant to be
 * called on the main thread.
 */
public class ImageLoaderManager {
    /**
     * 配置图片的显示 不显示默认图片 不裁切显示
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadImageNoCenterCrop(String url, ImageView imageView) {
        // Glide's into rejects a null target, so a missing view ends the call here; the same guard
        // opens every method below.
        if (imageView == null) {
            return;
        }
        // High priority moves this request ahead of normal-priority requests in Glide's queue.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // No transformation is applied, so the image is fitted only by the ImageView's own
        // scaleType, and with no placeholder or error image the view is blank while loading and
        // after a failure.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 配置图片的显示 不显示默认图片(根据ImageView的宽高居中裁切显示)
     *
     * @param resId     图片ResId
     * @param imageView imageView
     */
    public static void loadImage(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // centerCrop scales the image to fill the view and crops the overflow; a 200x100 bitmap in
        // a 100x100 view is scaled by max(100/200, 100/100) = 1 and keeps its middle 100x100
        // square.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(resId)
                .centerCrop()
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 配置图片的显示 占位显示loading图片 错误显示error图片（根据ImageView的宽高居中裁切显示）
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // square_loading shows while the request runs and square_load_fail shows if it fails; a
        // null url also ends in the error image because no fallback drawable is set.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .centerCrop()
                .placeholder(R.mipmap.square_loading)
                .error(R.mipmap.square_load_fail)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 配置图片的显示 错误显示error图片 不裁切显示
     *
     * @param resId     图片ResId
     * @param imageView imageView
     */
    public static void loadImageNoCenterCrop(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // Same as the resource overload of loadImage but with no crop and with an error image for
        // a resource that cannot be decoded.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(resId)
                .apply(options)
                .error(R.mipmap.square_load_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 配置圆形图片的显示
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadCircleImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // circleCropTransform gives options whose transform is CircleCrop, which crops the bitmap
        // to the largest centred circle and leaves the corners transparent.
        RequestOptions myOptions = circleCropTransform();
        // No placeholder or error image is set, so the view stays empty until the circle is ready
        // and after a failure.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .centerCrop()
                .apply(myOptions)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 头像专用 错误显示默认头像
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadCircleImageError(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The default_avatar error image is drawn as it is, because Glide runs transforms only on
        // the loaded resource and not on the error drawable.
        RequestOptions myOptions = circleCropTransform();
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .centerCrop()
                .error(R.mipmap.default_avatar)
                .apply(myOptions)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 配置圆形图片的显示
     *
     * @param resId     图片ResId
     * @param imageView imageView
     */
    public static void loadCircleImage(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Resource-id version of the circular load, with no error image.
        RequestOptions myOptions = circleCropTransform();
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(resId)
                .centerCrop()
                .apply(myOptions)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadSquareRoundImage(String url, ImageView imageView, int dp) {
        if (imageView == null) {
            return;
        }
        // The corner radius in pixels comes from CommonUtils.dp2px applied to dp.
        RoundedCornersTransformation roundedCornersTransformation
                = new RoundedCornersTransformation(CommonUtils.dp2px(App.getAPPLICATIONCONTEXT(), dp), 0, RoundedCornersTransformation.CornerType.ALL);
        // MultiTransformation runs its transforms in the order given, so CenterCrop first fits the
        // bitmap to the view and the corners are then rounded on the cropped result; rounding
        // before cropping would cut the rounded corners away.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), roundedCornersTransformation, roundedCornersTransformation);
        // square_loading serves as both placeholder and error image, so a failed load looks the
        // same as one still in progress.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .placeholder(R.mipmap.square_loading)
                .error(R.mipmap.square_loading)
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
    public static void loadSquareRoundImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // Despite the shared name, this overload applies no rounded corners: it centre-crops and
        // uses the square loading and failure images with a cross-fade.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .placeholder(R.mipmap.square_loading)
                .error(R.mipmap.square_load_fail)
                .centerCrop()
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .into(imageView);
    }
    /**
     * 配置矩形圆角图片的显示 占位显示默认图片
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadRectangleRoundImage(String url, ImageView imageView, int dp) {
        if (imageView == null) {
            return;
        }
        RoundedCornersTransformation roundedCornersTransformation
                = new RoundedCornersTransformation(CommonUtils.dp2px(App.getAPPLICATIONCONTEXT(), dp), 0, RoundedCornersTransformation.CornerType.ALL);
        // Same crop-then-round chain as the dp overload of loadSquareRoundImage; only the
        // rectangle image, which doubles as the error image, differs.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), roundedCornersTransformation, roundedCornersTransformation);
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .placeholder(R.mipmap.image_rectangle_loading)
                .error(R.mipmap.image_rectangle_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .into(imageView);
    }

    /**
     * 配置矩形图片的显示 占位显示默认图片 (取第一帧 居中裁切)
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadRectangleRoundImage2(String url, ImageView imageView, int dp) {
        if (imageView == null) {
            return;
        }
        // frame(0) asks Glide's video decoder for the frame at time 0, so a video url shows its
        // first frame as a still image; an ordinary image is decoded as usual and then
        // centre-cropped.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .apply(
                        new RequestOptions()
                                .frame(0)
                                .centerCrop()
                                .error(R.mipmap.image_rectangle_loading)
                                .placeholder(R.mipmap.image_rectangle_loading))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 配置矩形圆角图片的显示 占位显示默认图片
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadVRectangleRoundImage(String url, ImageView imageView, int dp) {
        if (imageView == null) {
            return;
        }
        RoundedCornersTransformation roundedCornersTransformation
                = new RoundedCornersTransformation(CommonUtils.dp2px(App.getAPPLICATIONCONTEXT(), dp), 0, RoundedCornersTransformation.CornerType.ALL);
        // Same crop-then-round chain, using the vertical rectangle image as both placeholder and
        // error image.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), roundedCornersTransformation, roundedCornersTransformation);
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .placeholder(R.mipmap.image_v_rectangle_load_fali)
                .error(R.mipmap.image_v_rectangle_load_fali)
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 配置视频图片的显示 错误显示默认图片
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadSmallVideoRectangleRoundImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // Not cropped, so the view's scaleType decides the fit; only an error image is set, with
        // no placeholder.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .error(R.mipmap.small_video_load_fail)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 配置矩形图片的显示 占位显示loading图片 错误显示error图片（居中裁切显示）
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadRectangleRoundImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate();
        // Same centre-cropped load as loadImage(String), but with the rectangle loading and
        // failure images.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .placeholder(R.mipmap.image_rectangle_loading)
                .error(R.mipmap.image_rectangle_load_fali)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 按指定的宽高加载图片
     *
     * @param url       图片url
     * @param imageView imageView
     * @param width     width
     * @param height    height
     */
    public static void loadSizeImage(String url, ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        // override makes Glide decode to width x height pixels instead of the view's measured
        // size; for example, 300 and 200 give a bitmap sized for 300x200, which the view then
        // scales with its scaleType.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .apply(options)
                .transition(withCrossFade())
                .into(imageView);
    }

    /**
     * 显示file图片到imageview
     *
     * @param file      图片File
     * @param imageView imageView
     */
    public static void loadFileImage(File file, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Loads a local File, centre-cropped, with no transition, so the image appears at once;
        // with no placeholder or error image, a missing or unreadable file leaves the view empty.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();

        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * 显示gif图片
     *
     * @param url       图片url
     * @param imageView imageView
     */
    public static void loadGifImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Loads with no options, so Glide decodes an animated GIF into a drawable that plays in
        // the view and decodes any other image as a still.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(url)
                .into(imageView);
    }

    /**
     * 显示gif图片 本地
     *
     * @param resId     图片ResId
     * @param imageView imageView
     */
    public static void loadGifImage(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Same plain load for a drawable resource id.
        Glide.with(App.getAPPLICATIONCONTEXT())
                .load(resId)
                .into(imageView);
    }
}
