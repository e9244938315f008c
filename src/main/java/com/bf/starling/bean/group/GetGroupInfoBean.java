/*
 * Holds one group's detail: header fields such as name, notice, purpose, capital and several
 * counts, plus four member lists split by role. Each list has its own nested class. All four carry
 * user id, nickname, avatar URL and grade, and only AllUserBean adds a type.
 */
package com.bf.starling.bean.group;

import java.util.List;

public class GetGroupInfoBean {

    /**
     * id : 1
     * groupName : 宇宙人群-1
     * groupUserCount : -1
     * groupNotice : 啊啊啊 啊啊啊啊
     * groupPurpose : 万物
     * groupCapital : 0
     * isFriend : 0
     * inGroup : 1
     * messageIsOpen : 0
     * applyCount : 4
     * groupUserType : 0
     * collectAuctionCount : 4
     * auctionCount : 4
     * auction_url : dfsfsdauvbsdajshfsaf/group_1_11.mp3
     */

    public int id;
    public String groupHeadPortrait;
    public String groupName;
    /**
     * The sample shows -1 here, so this count can hold a negative value rather than a real size.
     */
    public int groupUserCount;
    public String groupNotice;
    public String groupPurpose;
    /**
     * Stored as a double, so a sample capital of 0 is held as 0.0.
     */
    public double groupCapital;
    public int inGroup;
    public int messageIsOpen;
    public int applyCount;
    /**
     * Keeps the underscore form of its sample key, unlike the camel-case fields around it. The
     * sample holds a relative path ending in .mp3.
     */
    public String auction_url;
    public String auctionName;
    public int groupUserType;
    public int collectAuctionCount;
    public int auctionCount;
    /**
     * The four role lists are independent, and nothing here stops a user id from appearing in
     * several of them.
     */
    public List<AllUserBean> allUser;
    public List<LeaderBean> leader;
    public List<DeputyLeaderBean> deputyLeader;
    public List<AdminBean> admin;

    /**
     * This is the only role entry with a type field alongside the grade.
     */
    public static class AllUserBean {
        /**
         * userId : 5
         * type : 0
         * userGrade : 0
         */

        public int userId;
        public String nickName;
        public String avatarUrl;
        public int type;
        public int userGrade;
    }

    public static class LeaderBean {
        /**
         * userId : 5
         * userGrade : 0
         */

        public int userId;
        public String nickName;
        public String avatarUrl;
        public int userGrade;
    }

    public static class DeputyLeaderBean {
        /**
         * userId : 4
         * userGrade : 2
         */

        public int userId;
        public String nickName;
        public String avatarUrl;
        public int userGrade;
    }

    public static class AdminBean {
        /**
         * userId : 3
         * userGrade : 2
         */

        public int userId;
        public String nickName;
        public String avatarUrl;
        public int userGrade;
    }
}
