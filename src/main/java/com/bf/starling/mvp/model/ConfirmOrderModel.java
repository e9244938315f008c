/*
 * Saves an order address by sending the caller's JSON string as a UTF-8 JSON body.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ConfirmOrderContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfirmOrderModel implements ConfirmOrderContract.Model {
    @Override
    public Observable<BaseObjectBean> addOrderAddress(String jsonObject) {
        // The string is sent unchanged, and the result is the untyped reply wrapper.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().addOrderAddress(requestBody);
    }
}
