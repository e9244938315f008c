package com.bf.starling.bean;

import java.util.List;

/**
 * 上传文件返回（带文件类型、时长）
 */
public class UpLoadResultBean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        public List<ListUrlBeansBean> listUrlBeans;
    }

    public static class ListUrlBeansBean {
        public String fileUrl;
        public int fileType;//1 图片 2 视频
        public long fileDuration;
    }
}
