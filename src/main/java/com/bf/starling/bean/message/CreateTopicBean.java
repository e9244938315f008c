/*
 * Carries a topic title and the files to attach, each with a name, long duration, int type and
 * URL.
 */
package com.bf.starling.bean.message;

import java.util.List;

public class CreateTopicBean {

    /**
     * topicTitle : 111
     */

    public String topicTitle;
    public List<FileListBean> fileList;

    /**
     * Has no id or relation fields, unlike the file class in GetTopicByIdBean.
     */
    public static class FileListBean {
        /**
         * fileName : 图片
         * fileDuration : 0
         * fileType : 1
         */

        public String fileName;
        public long fileDuration;
        public int fileType;
        public String fileUrl;
    }
}
