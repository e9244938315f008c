/*
 * One page of balance records; each has a remark, a time, an income or expense flag and an amount.
 */
package com.bf.starling.bean.tradingRecord;

import java.util.List;

/**
 * 余额交易记录（分页）
 */
public class GetTradingRecordBean {

    public List<RecordsBean> records;

    public static class RecordsBean {
        /**
         * remark : 余额充值
         * createTime : 2022-06-01 12:00:00
         * deaType : 1
         * deaMoney : 100.00
         */

        public String remark;
        public String createTime;
        public int deaType;//1 收入 2 支出
        public double deaMoney;
    }
}
