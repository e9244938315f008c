/*
 * Red packet detail: sender, amount and counts at the top, then one entry per claim. The amount of
 * each claim arrives as the String credit, while the total is the double money.
 */
package com.bf.starling.bean.redPacket;

import java.util.List;

/**
 * 红包详情及领取记录
 */
public class RedPacketRecordBean {

    /**
     * avatarUrl :
     * nickName : 张三
     * money : 10.00
     * total : 5
     * receiveNumber : 3
     * redEnvelopeType : 1
     */

    public String avatarUrl;
    public String nickName;
    public double money;
    public int total;
    public int receiveNumber;
    public int redEnvelopeType;
    public List<UserRedPacketRecordVosBean> userRedPacketRecordVos;

    public static class UserRedPacketRecordVosBean {
        /**
         * receiveAvatarUrl :
         * receiveNickName : 李四
         * credit : 2.00
         * state : 1
         */

        public String receiveAvatarUrl;
        public String receiveNickName;
        public String credit;
        public int state;//1 运气王
    }
}
