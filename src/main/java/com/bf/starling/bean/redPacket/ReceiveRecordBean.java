/*
 * One page of red packet records; each record has a title text, a time, an amount, how many
 * packets were sent and how many were claimed.
 */
package com.bf.starling.bean.redPacket;

import java.util.List;

/**
 * 收到/发出的红包记录（分页）
 */
public class ReceiveRecordBean {

    public List<RecordsBean> records;

    public static class RecordsBean {
        /**
         * name : 恭喜发财，大吉大利
         * createTime : 2022-06-01 12:00:00
         * money : 10.00
         * number : 5
         * receiveNumber : 3
         */

        public String name;
        public String createTime;
        public double money;
        public int number;
        public int receiveNumber;
    }
}
