/*
 * Plain holder for a list response with code, msg and a typed data list. data stays null when
 * nothing sets it, so an absent list comes back as null, not as an empty list.
 */
package com.bf.starling.bean;

import java.util.List;

/**
 * 接口返回 {code, msg, data[]}，code 为 0 表示成功
 */
public class BaseArrayBean<T> {
    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
