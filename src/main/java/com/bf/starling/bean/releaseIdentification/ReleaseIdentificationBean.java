/*
 * Request body for publishing an appraisal: price, item description, chosen expert and uploaded
 * files, each file carrying its URL, type and duration.
 */
package com.bf.starling.bean.releaseIdentification;

import java.util.List;

/**
 * 发布鉴定（请求参数）
 */
public class ReleaseIdentificationBean {

    public double appraisalPrice;
    public String articleDetail;
    public int expertId;
    public List<FileListBean> fileList;

    public static class FileListBean {
        public String fileUrl;
        public int fileType;//1 图片 2 视频
        public long fileDuration;
    }
}
