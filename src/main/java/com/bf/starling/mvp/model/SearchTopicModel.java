/*
 * Supports topic search: searchTopic returns the matching topics as a list, and getTopicState
 * returns a Boolean state for a topic. Both wrap their JSON strings as UTF-8 JSON bodies and
 * return the API's Observable unchanged, keeping no state between calls.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.TopicListBean;
import com.bf.starling.mvp.contract.SearchTopicContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchTopicModel implements SearchTopicContract.Model {
    @Override
    public Observable<BaseArrayBean<TopicListBean>> searchTopic(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().searchTopic(requestBody);
    }

    /**
     * Same API endpoint as PrivateLetterDetailModel.getTopicState.
     */
    @Override
    public Observable<BaseObjectBean<Boolean>> getTopicState(String jsonObject) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getTopicState(requestBody);
    }
}
