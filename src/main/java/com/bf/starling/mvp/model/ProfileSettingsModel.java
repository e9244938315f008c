/*
 * Wraps the blacklist and friend-removal requests used by the profile settings screen. Each method
 * turns the caller's JSON string into a UTF-8 JSON request body and returns the API's Observable
 * as is, with no state kept between calls.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ProfileSettingsContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileSettingsModel implements ProfileSettingsContract.Model {
    /**
     * Declared with the raw BaseObjectBean type, so callers get no typed payload and can only read
     * its base fields.
     */
    @Override
    public Observable<BaseObjectBean> addBlack(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().addBlack(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> isBlack(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().isBlack(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> deleteFriend(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().deleteFriend(requestBody);
    }

}
