/*
 * Holds one release's detail as plain public fields: the collection's descriptive text, the
 * owner's id and profile fields, and a list of attached files.
 */
package com.bf.starling.bean.mine;

import java.util.List;

/**
 * @Description: 发布详情
 */
public class ReleaseDetailBean {

    /**
     * id : 4
     * collectionName : 宝物
     * collectionSize : 234
     * collectionPrice :
     * collectionYears : 4年
     * collectionDescribe : 大唐
     * userId : 6
     * patternType : 0
     * state : 0
     * phaseName : 宝物拍卖会
     */

    public int id;
    public String collectionPictureUrl;
    public String collectionName;
    public String collectionSize;
    /**
     * Price is text, so the empty price in the sample above fits without a numeric default.
     */
    public String collectionPrice;
    public String collectionYears;
    public String collectionDescribe;
    public int userId;
    public String nickName;
    public String avatarUrl;
    public int patternType;
    public int state;
    public String phaseName;
    /**
     * Stays null until assigned, like every reference field here.
     */
    public List<ListUrlBean> listUrl;

    public static class ListUrlBean {
        /**
         * id : 2
         * fileName : 图片
         * fileDuration : 0
         * fileType : 1
         * relationId : 4
         * relationType : 2
         * createUser : 0
         * createTime : 1528524327000
         * updateUser : 0
         * updateTime : 1528524327000
         */

        public int id;
        public String fileName;
        /**
         * Boxed Long, so a missing duration can be null, unlike the int fields, which default to
         * 0.
         */
        public Long fileDuration;
        public int fileType;
        public String fileUrl;
        /**
         * The sample pairs relationId 4 with the parent's id 4.
         */
        public int relationId;
        public int relationType;
        public int createUser;
        /**
         * Kept as text, so callers parse it themselves before comparing times.
         */
        public String createTime;
        public int updateUser;
        public String updateTime;
    }
}
