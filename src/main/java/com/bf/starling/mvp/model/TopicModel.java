/*
 * Serves the topic screen with two requests through the API from RetrofitClient: the topic list
 * and a yes-or-no topic state. Each method wraps the caller's JSON string unchanged in a UTF-8
 * JSON request body. The two calls share no state, so either can run first.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.TopicListBean;
import com.bf.starling.mvp.contract.TopicContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TopicModel implements TopicContract.Model {
    @Override
    public Observable<BaseArrayBean<TopicListBean>> getTopicList(String str) {
        //创建RequestBody对象，用来存储上传的参数
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(JSON, str);
        return RetrofitClient.getInstance().getApi().getTopicList(requestBody);
    }


    @Override
    public Observable<BaseObjectBean<Boolean>> getTopicState(String str) {
        //创建RequestBody对象，用来存储上传的参数
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);
        // The state comes back as a Boolean inside the object wrapper.
        return RetrofitClient.getInstance().getApi().getTopicState(requestBody);
    }
}
