/*
 * Records one uploaded picture or video: a video flag, type codes, URL, duration and pixel size.
 */
package com.bf.starling.bean;

import java.io.Serializable;

public class UploadImageVideo implements Serializable {

    public int isVideo;
    public int videoType = 0;

    public int type = 0;
    public String pictureUrl;

    public long videoDuration;

    public int width;
    public int height;
}
