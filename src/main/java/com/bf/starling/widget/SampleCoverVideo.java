/*
 * Video player view that supplies its own layout and can show a cover image taken from the video
 * itself. The layout returned by getLayoutId must contain a thumbImage view, otherwise
 * loadCoverImage does nothing.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bf.starling.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带封面图的视频播放器（布局 video_layout_cover，封面 thumbImage）
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /** 用视频地址（取一帧）或默认图 res 作封面 */
    public void loadCoverImage(String url, int res) {
        ImageView coverImage = findViewById(R.id.thumbImage);
        if (coverImage == null) {
            return;
        }
        // frame(1000000) is in microseconds, so the cover is the frame one second in; res serves
        // as both placeholder and error image.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop().error(res).placeholder(res))
                .load(url)
                .into(coverImage);
    }
}
