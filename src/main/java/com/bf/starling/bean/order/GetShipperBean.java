package com.bf.starling.bean.order;

/**
 * Times are kept as raw strings; callers must parse them.
 */
public class GetShipperBean {

    /**
     * createTime : 1523687194000
     * updateTime : 1523687194000
     * shipperCode : SF
     * shipperName : 顺丰
     */

    public String createTime;
    public String updateTime;
    public String shipperCode;
    public String shipperName;
}
