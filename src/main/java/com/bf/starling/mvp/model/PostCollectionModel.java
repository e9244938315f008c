/*
 * Collection-posting model that loads the condition list through a body-less API method and
 * submits a JSON string to saveCollection. Both go through the APIService from RetrofitClient, and
 * the Observables are returned unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.ConditionListBean;
import com.bf.starling.mvp.contract.PostCollectionContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostCollectionModel implements PostCollectionContract.Model {
    @Override
    public Observable<BaseArrayBean<ConditionListBean>> conditionList() {
        return RetrofitClient.getInstance().getApi().conditionList();
    }

    @Override
    public Observable<BaseObjectBean<String>> saveCollection(String jsonObject) {
        // Here the payload is typed as a String inside BaseObjectBean, unlike the write calls in
        // these models that use the raw wrapper.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().saveCollection(requestBody);
    }
}
