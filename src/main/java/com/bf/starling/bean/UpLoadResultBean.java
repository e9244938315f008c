/*
 * Upload response model read by a custom Gson reader given through @JsonAdapter. Instead of
 * mapping fields one to one, Reader turns the flat array of URLs into one DataBean that holds a
 * ListUrlBeansBean per URL, and tags each file as an image or a video.
 */
package com.bf.starling.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件返回（带文件类型、时长）
 */
@JsonAdapter(UpLoadResultBean.Reader.class)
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

    /** The upload answer {code, msg, data: [url, ...]} (as UploadFile reads it): all its files in data[0], a video told by its extension. */
    public static class Reader implements JsonDeserializer<UpLoadResultBean> {
        @Override
        public UpLoadResultBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            UpLoadResultBean bean = new UpLoadResultBean();
            // A missing code becomes -1, and a missing or JSON-null msg leaves message null.
            bean.code = o.has("code") ? o.get("code").getAsInt() : -1;
            bean.message = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : null;
            DataBean files = new DataBean();
            files.listUrlBeans = new ArrayList<>();
            if (o.has("data") && o.get("data").isJsonArray()) {
                for (JsonElement url : o.getAsJsonArray("data")) {
                    ListUrlBeansBean file = new ListUrlBeansBean();
                    file.fileUrl = url.getAsString();
                    // The extension check is case-insensitive and anchored at the end: "clip.MP4"
                    // gives 2, while "a.mp4.jpg" gives 1. fileDuration is left at 0.
                    file.fileType = file.fileUrl.toLowerCase().matches(".*\\.(mp4|3gp|mov|avi|mkv|webm)$") ? 2 : 1;
                    files.listUrlBeans.add(file);
                }
            }
            // data always holds exactly one entry, even with no data array, so
            // data.get(0).listUrlBeans exists and may be empty.
            bean.data = new ArrayList<>();
            bean.data.add(files);
            return bean;
        }
    }
}
