/*
 * Posts the caller's JSON string to the taboo-state endpoint and returns the plain reply
 * Observable.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.BannedContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BannedModel implements BannedContract.Model {
    @Override
    public Observable<BaseObjectBean> tabooState(String jsonObject) {
        // The request text is sent unchanged; it is not checked here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().tabooState(requestBody);
    }
}
