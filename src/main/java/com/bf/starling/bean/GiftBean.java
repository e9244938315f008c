/*
 * Pairs a name with an int icon and an int type value.
 */
package com.bf.starling.bean;

public class GiftBean {

    public String parentName;
    public int icon;
    public int type;

    /**
     * The constructor leaves type unset, so it stays 0.
     */
    public GiftBean(String parentName, int icon) {
        this.parentName = parentName;
        this.icon = icon;
    }

}
