/*
 * Supports password recovery with two calls: getSms asks for a verification code and
 * forgetPassword submits the reset. Each wraps its JSON string as a UTF-8 JSON body and returns
 * the API's Observable. No state links the two calls, so any ordering is left to the caller.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ForgetPasswordContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 忘记密码
 */

public class ForgetPasswordModel implements ForgetPasswordContract.Model {

    @Override
    public Observable<BaseObjectBean> getSms(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getSms(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> forgetPassword(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().forgetPassword(addvertising);
    }
}
