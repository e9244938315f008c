/*
 * Holds a parcel-tracking result: a tracking number plus a list of entries, each pairing a time
 * text with a station text.
 */
package com.bf.starling.activity.mine;

import java.util.List;

/**
 * 物流查询结果
 */
public class LogisticsQuery {

    public String logisticCode;//快递单号
    public List<LogisticsDetailsBean> logisticsDetails;

    public static class LogisticsDetailsBean {
        public String acceptTime;
        public String acceptStation;
    }
}
