/*
 * Upload response holding only the list of returned file URLs.
 */
package com.bf.starling.bean.uploadFile;

import java.util.List;

/**
 * 上传文件返回的地址
 */
public class UploadFile {

    public List<String> data;
}
