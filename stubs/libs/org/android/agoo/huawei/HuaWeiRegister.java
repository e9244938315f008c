// Stand-in for UMeng's Huawei push channel (org.android.agoo.huawei.HuaWeiRegister): the channel needs Huawei's push service, so nothing registers.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
