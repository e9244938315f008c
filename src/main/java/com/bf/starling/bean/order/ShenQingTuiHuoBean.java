/*
 * Holds a request tied to an order id, with a type, money, cause, remark and files to attach.
 */
package com.bf.starling.bean.order;

import java.util.List;

public class ShenQingTuiHuoBean {


    /**
     * orderId : 1
     * type : 0
     * money : 1
     * cause : 想要
     * remark :
     */

    public int orderId;
    public int type;
    /**
     * Stored as a String, so the sample 1 is text and needs parsing before arithmetic.
     */
    public String money;
    public String cause;
    public String remark;
    public List<ListFileBean> listFile;

    /**
     * Has the same fields as ReturnRecordInfoBean.ListUrlBean, but it is a separate class.
     */
    public static class ListFileBean {
        /**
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
