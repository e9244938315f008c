/*
 * Handles sign-in: getSms requests a verification code, and phoneLogin and phonePasswordLogin both
 * return an Observable of UserInfo. Each sends the caller's JSON string as a UTF-8 JSON body,
 * while getSms returns no typed payload.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.mvp.contract.LoginContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<BaseObjectBean> getSms(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getSms(addvertising);
    }

    @Override
    public Observable<BaseObjectBean<UserInfo>> phoneLogin(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // The model keeps no session, so storing the returned UserInfo is up to the caller.
        return RetrofitClient.getInstance().getApi().phoneLogin(addvertising);
    }

    @Override
    public Observable<BaseObjectBean<UserInfo>> phonePasswordLogin(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().phonePasswordLogin(addvertising);
    }
}
