/*
 * Holds one posted dynamic with the author's name and avatar, text content, time, an ifMe flag and
 * attached files.
 */
package com.bf.starling.bean.mine;

import java.util.List;

public class PostNewsBean {
    /**
     * id : 1
     * userId : 4
     * ifMe : false
     * createTime : 1531208046000
     */

    public int id;
    public String nickName;
    public String avatarUrl;
    /**
     * A boxed Boolean, so it is null when unset rather than false.
     */
    public Boolean ifMe;
    public String content;
    public String createTime;
    public List<ImgUrlsBean> imgUrls;

    /**
     * Each file carries an id, name, long duration, type, URL and the id of its dynamic.
     */
    public static class ImgUrlsBean {
        public int id;
        public String fileName;
        public long fileDuration;
        public int fileType;
        public String fileUrl;
        public int userDynamicId;
    }
}
