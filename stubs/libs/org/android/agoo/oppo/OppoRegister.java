// Stand-in for UMeng's OPPO push channel (org.android.agoo.oppo.OppoRegister): the channel needs OPPO's push service, so nothing registers.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    /**
     * appKey and appSecret are ignored here; UMeng's class registers with them.
     */
    public static void register(Context context, String appKey, String appSecret) {
    }
}
