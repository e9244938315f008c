// Stand-in for UMeng's Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar): the channel needs Xiaomi's push service, so nothing registers.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    /**
     * appId and appKey are ignored here; UMeng's class registers with them.
     */
    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
    }
}
