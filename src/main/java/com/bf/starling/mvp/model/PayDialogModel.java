/*
 * Payment dialog model that posts a caller-built JSON string to pubPay and returns the response as
 * an Observable of a plain String rather than a wrapper bean.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.mvp.contract.PayDialogContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayDialogModel implements PayDialogContract.Model {
    @Override
    public Observable<String> pubPay(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().pubPay(requestBody);
    }
}
