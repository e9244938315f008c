/*
 * Checks and requests Android runtime permissions, and sorts a request's results into exactly one
 * of three callbacks. checkPermissions answers true only when every named permission is already
 * granted, and true for an empty list. requestPermissions passes the request to the system. The
 * answer comes back to the activity's result handler, which hands the arrays to
 * dealPermissionResult.
 */
package com.bf.starling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Each dealPermissionResult call invokes exactly one of these methods.
     */
    public interface RequestPermissionCallBack {
        /** 全部授予 */
        void onGrant(String... permissions);

        /** 被拒绝（还可以再次申请） */
        void onDenied(String... permissions);

        /** 被拒绝且勾选了不再询问 */
        void onDeniedAndNeverAsk(String... permissions);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void dealPermissionResult(Context context, String[] permissions, int[] grantResults,
                                            RequestPermissionCallBack callBack) {
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        // The loop stops at the shorter of the two arrays, so arrays of different lengths can't
        // index out of range.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // A denial is filed as never-ask when the system would no longer show a rationale for
            // it. This check needs an Activity, so with any other context every denial goes to the
            // denied list.
            if (context instanceof Activity
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                neverAsk.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Never-ask takes priority: when that list has entries, only it is reported and plain
        // denials are dropped. For example, CAMERA denied as never-ask and RECORD_AUDIO denied
        // gives onDeniedAndNeverAsk(CAMERA) alone.
        if (!neverAsk.isEmpty()) {
            callBack.onDeniedAndNeverAsk(neverAsk.toArray(new String[0]));
        } else if (!denied.isEmpty()) {
            callBack.onDenied(denied.toArray(new String[0]));
        } else if (grantResults.length == 0) {
            callBack.onDenied(permissions);
        } else {
            callBack.onGrant(permissions);
        }
    }
}
