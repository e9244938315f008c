// Stand-in for UMeng share's com.umeng.socialize.media.UMImage: an image (here a resource) shared as a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
