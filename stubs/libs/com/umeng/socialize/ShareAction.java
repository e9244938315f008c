// Stand-in for UMeng share's com.umeng.socialize.ShareAction: sends the text or link to the platform's app by ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** onError when the platform's app (QQ / WeChat) is not installed. */
public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getClientPackage());
        if (web != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, (web.getDescription() == null ? "" : web.getDescription() + "\n") + web.toUrl());
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException(platform + " app is not installed");
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // onResult comes as soon as the app opens, not when the share finishes as UMeng reports
        // it. A share the user cancels still ends here.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
