/*
 * Describes a new group by its name, portrait URL, purpose, notice and description.
 */
package com.bf.starling.bean.group;

import java.util.List;

public class CreateGroupBean {

    /**
     * name : 聚会
     * groupPurpose : 3333
     * groupNotice : 111
     * groupDescribe :
     */

    public String name;
    public String portraitUrl;
    public String groupPurpose;
    public String groupNotice;
    public String groupDescribe;
    /**
     * Each entry gives a member id, a group id and a munite value. The list stays null until
     * assigned, since no list is created here.
     */
    public List<MemberIdsBean> memberIds;

    public static class MemberIdsBean {

        /**
         * id : 123
         * groupId :
         * munite :
         */

        public String id;
        public String groupId;
        public int munite;
    }
}
