/*
 * ACTION_CALL places the call at once instead of opening the dialer, and it needs the CALL_PHONE
 * permission or startActivity throws.
 */
package com.bf.starling.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /** 拨打电话 */
    public static void dial(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
