/*
 * Stores two int type codes, both set once through the constructor; the class has no other state.
 */
package com.bf.starling.bean.message;

/**
 * @Description:
 * 私信详情
 */
public class PrivateLetterDetail {
    public int type;
    public int type2;
    public PrivateLetterDetail(int type, int type2) {
        this.type = type;
        this.type2 = type2;
    }
}
