/*
 * Describes one group in a list by its identity, type, code, description and portrait. It also
 * holds the dissolution state and time, member and online counts, and a list of member stubs.
 */
package com.bf.starling.bean.home;

import java.util.List;

public class GetGroupListBean {


    /**
     * id : 1
     * groupName : 宇宙人群-1
     * groupType : 0
     * groupCode : 1
     * groupDescribe : 万物
     * portraitUrl :
     * dissolutionState : 0
     * groupLeader :
     * groupUserCount : -1
     * onLineGroupUserCount : -1
     * createTime : 1529550941000
     * dissolutionTime : 1529550941000
     * updatTime : 1529655545000
     */

    public int id;
    public String groupName;
    public int groupType;
    public String groupCode;
    public String groupDescribe;
    public int dissolutionState;
    /**
     * This is an int, though the sample shows the value empty.
     */
    public int groupLeader;
    public String groupHeadPortrait;
    /**
     * Both counts show -1 in the sample, so they may be negative.
     */
    public int groupUserCount;
    public int onLineGroupUserCount;
    /**
     * The times are Strings. The samples are 13-digit numbers kept as text, so they need parsing
     * before any comparison.
     */
    public String createTime;
    public String dissolutionTime;
    public String updatTime;
    public List<GroupUserListBean> groupUserList;

    /**
     * Each stub pairs a group id and a user id with a nickname and avatar URL.
     */
    public static class GroupUserListBean {
        /**
         * groupId : 1
         * userId : 4
         */

        public int groupId;
        public int userId;
        public String nickName;
        public String avatarUrl;
    }
}
