/*
 * Names a group, an int type and a list of member entries for that group.
 */
package com.bf.starling.bean.group;

import java.util.List;

public class DeleteAddGroupBean {

    /**
     * groupId : 3333
     * memberIds : [{"id":"123","groupId":"","munite":""}]
     */

    public String groupId;
    public int type;
    public List<MemberIdsBean> memberIds;

    /**
     * Has the same three fields as the member entry in CreateGroupBean, but it is a separate
     * class.
     */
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
