/*
 * Creates a topic by wrapping the caller's JSON string in a UTF-8 JSON request body and sending it
 * through the API from RetrofitClient. It returns an Observable of the created topic's data.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.message.CreateTopicBean2;
import com.bf.starling.mvp.contract.TopicReleaseContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TopicReleaseModel implements TopicReleaseContract.Model {
    @Override
    public Observable<BaseObjectBean<CreateTopicBean2>> createTopic(String str) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);
        // The reply is typed as CreateTopicBean2 inside the object wrapper.
        return RetrofitClient.getInstance().getApi().createTopic(requestBody);
    }
}
