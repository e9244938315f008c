// Stand-in for UMeng's vivo push channel (org.android.agoo.vivo.VivoRegister): the channel needs vivo's push service, so nothing registers.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
