package com.bf.starling.bean.releaseIdentification;

import java.util.List;

/**
 * 鉴定（我的鉴定列表、待鉴定列表、鉴定详情）
 */
public class GetMyAppraisalBean {

    /**
     * appraisalId : 1
     * title : 青花瓷
     * appraisalState : 0
     * createTime : 2022-06-01 12:00:00
     * identificationTime : 2022-06-02 12:00:00
     * avatarUrl :
     * nickname : 张三
     * expertName : 李四
     * evaluateMoney : 1000
     * years : 明代
     * appraisalDescribe : 真品
     * appraisalCommentFileUrl :
     * appraisalCommentFileTime : 10
     */

    public int appraisalId;
    public String title;
    public int appraisalState;//0 待鉴定 1 已鉴定
    public String createTime;
    public String identificationTime;
    public String avatarUrl;
    public String nickname;
    public String expertName;
    public String evaluateMoney;
    public String years;
    public String appraisalDescribe;
    public String appraisalCommentFileUrl;
    public int appraisalCommentFileTime;
    public List<FileListBean> fileList;

    public static class FileListBean {
        /**
         * fileUrl :
         * fileType : 1
         */

        public String fileUrl;
        public int fileType;//1 图片 2 视频
    }
}
