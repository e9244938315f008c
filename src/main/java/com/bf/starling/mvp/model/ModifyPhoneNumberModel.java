/*
 * Implements the phone-number change data access: getSms requests a verification code and
 * changePhone submits the new number, each wrapping its JSON string as a UTF-8 request body for
 * the shared Retrofit API.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ModifyPhoneNumberContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModifyPhoneNumberModel implements ModifyPhoneNumberContract.Model {
    @Override
    public Observable<BaseObjectBean> getSms(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getSms(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> changePhone(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // The string is sent verbatim, and both calls return an untyped BaseObjectBean.
        return RetrofitClient.getInstance().getApi().changePhone(requestBody);
    }
}
