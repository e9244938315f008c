/*
 * Records a return for an order by order code, int type, cause and remark, with attached files.
 */
package com.bf.starling.bean.order;

import java.util.List;

public class ReturnRecordInfoBean {

    /**
     * id : 1
     * orderCode : 1
     * type : 0
     * cause : 不想要
     * remark :
     */

    public int id;
    /**
     * Stored as a String, though the sample shows 1.
     */
    public String orderCode;
    public int type;
    public String cause;
    public String remark;
    public List<ListUrlBean> listUrl;

    /**
     * Each file has an id, name, long duration, int type and URL. The sample gives a video with
     * fileType 2.
     */
    public static class ListUrlBean {
        /**
         * id : 1
         * fileName : 视频
         * fileDuration : 0
         * fileType : 2
         */

        public int id;
        public String fileName;
        public long fileDuration;
        public int fileType;
        public String fileUrl;
    }
}
