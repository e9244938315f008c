// Stand-in for ShadowLayout's generated com.lihang.R (unserved): the one id the decompiled code names, equal to the app's.
package com.lihang;

public final class R {
    public static final class id {
        public static final int content = com.bf.starling.R.id.content;
    }
}
