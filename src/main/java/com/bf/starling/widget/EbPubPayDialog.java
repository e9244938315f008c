/*
 * Holds a single integer pay type, set at construction and changeable later through its setter.
 */
package com.bf.starling.widget;

public class EbPubPayDialog {

    private int PayType ;

    public EbPubPayDialog(int type) {
        this.PayType = type;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int type) {
        this.PayType = type;
    }
}
