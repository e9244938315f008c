/*
 * Flat topic record with ids, a title, create and end times as Strings, a type, online count,
 * activity, status and cover. It has no file list.
 */
package com.bf.starling.bean.message;

public class CreateTopicBean2 {

    /**
     * topicId : 19
     * topicUserId : 19
     * topicTitle : 号跟我哈
     * topicCreateTime : 1535444724000
     * topicEndTime :
     * topicType : 0
     * topicOnlineNumber : 0
     * topicActivity : 0
     * topicStatus : 1
     * topicCover :
     */

    public int topicId;
    public int topicUserId;
    public String topicTitle;
    public String topicCreateTime;
    /**
     * Stored as text, and the sample leaves it empty.
     */
    public String topicEndTime;
    public int topicType;
    public int topicOnlineNumber;
    public int topicActivity;
    public int topicStatus;
    public String topicCover;
}
