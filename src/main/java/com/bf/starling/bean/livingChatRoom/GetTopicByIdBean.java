/*
 * Holds one topic: its id, title, online count, activity, status and a list of attached files.
 */
package com.bf.starling.bean.livingChatRoom;

import java.util.List;

public class GetTopicByIdBean {


    /**
     * topicId : 16
     * topicTitle : 123
     * topicOnlineNumber : 0
     * topicActivity : 0
     * topicStatus : 1
     */

    public int topicId;
    public String topicTitle;
    public int topicOnlineNumber;
    public int topicActivity;
    public int topicStatus;
    /**
     * Stays null until assigned, since no list is created here.
     */
    public List<FileListBean> fileList;

    /**
     * Has the same fields as SendAShotFaBuBean.ListFileBean, except that fileDuration is an int
     * here and a long there.
     */
    public static class FileListBean {
        /**
         * id : 64
         * fileName : 图片
         * fileDuration : 0
         * fileType : 1
         * relationId : 16
         * relationType : 1
         * createUser : 19
         * createTime : 1536127450000
         * updateUser : 19
         * updateTime : 1536127450000
         */

        public int id;
        public String fileName;
        public int fileDuration;
        public int fileType;
        public String fileUrl;
        /**
         * In the sample, relationId 16 matches topicId 16, which links the file back to this
         * topic.
         */
        public int relationId;
        public int relationType;
        public int createUser;
        public String createTime;
        public int updateUser;
        public String updateTime;
    }
}
