// Stand-in for UMeng's Meizu push channel (org.android.agoo.mezu.MeizuRegister): the channel needs Meizu's push service, so nothing registers.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    /**
     * appId and appKey are ignored here; UMeng's class registers with them.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
