/*
 * Holds a user profile: account and contact fields, profile text, money and point balances,
 * activity counters, group membership and relationship flags. It also holds recent dynamics and
 * customer-service details. Dynamics nest two levels: each DynamicsBean holds text content and a
 * list of ImgUrlsBean file entries.
 */
package com.bf.starling.bean.mine;

import java.util.List;

public class GetUserInfoBean {

    /**
     * userId : 3
     * groupId : 1
     * createTime : 1531208#
     * birthday : 1533888000000
     * status : 1
     * type : 0
     * openId : 1
     * unionId : 1
     * sign : 大陆上卡啊数据卡死
     * area : 北京ahahahah上海
     * redPacket : 200.0
     * integrate : 80001
     * brokerage : 888.0
     * gender : 1
     * dynamicQuantity : 80
     * couponCount : 0
     * certificationCount : 0
     * auctionCount : 0
     * buyUserCount : 0
     * appraisalCount : 0
     * sellUserCount : 0
     * groupName : 40002汇率
     * groupChatId : 123
     * isFriend : 0
     * isSimple : 1
     */

    public int userId;
    public int groupId;
    public String password;
    public String phone;
    public String nickName;
    public String avatarUrl;
    /**
     * Stored as text, and the sample value ends in a # character, so it cannot be assumed to parse
     * as a number.
     */
    public String createTime;
    public String birthday;
    public int status;
    public int isOfficial;
    public String openId;
    public String unionId;
    public String sign;
    public String area;
    /**
     * redPacket and brokerage are doubles (samples 200.0 and 888.0), while integrate is an int
     * (sample 80001).
     */
    public double redPacket;
    public int integrate;
    public double brokerage;
    public int gender;
    public int dynamicQuantity;
    public int couponCount;
    public int certificationCount;
    public int auctionCount;
    public int buyUserCount;
    public int appraisalCount;
    public int sellUserCount;
    public String groupName;
    public int groupChatId;
    /**
     * isFriend and isSimple are int flags, with 0 and 1 in the sample.
     */
    public int isFriend;
    public int isSimple;
    public int certificationState;
    /**
     * This is a real boolean, unlike the int-coded flags above it.
     */
    public boolean ifBlack;
    public List<DynamicsBean> dynamics;
    public String shareCode;
    public String customerServicePhone;
    public int customerServiceId;

    public static class DynamicsBean {
        public int id;
        public String content;
        public List<ImgUrlsBean> imgUrls;

        /**
         * Has the same fields as PostNewsBean.ImgUrlsBean, except that fileDuration is an int here
         * and a long there.
         */
        public static class ImgUrlsBean {
            public int id;
            public String fileName;
            public int fileDuration;
            public int fileType;
            public String fileUrl;
            public int userDynamicId;
        }
    }
}
