/*
 * Profile-screen model that relays three JSON-bodied requests to APIService through
 * RetrofitClient: getUserInfo, agreeFriend and rejectFriend. Each method builds its own request
 * body, shares no state with the others, and returns the Retrofit Observable directly.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetUserInfoBean;
import com.bf.starling.mvp.contract.PersonalInformationContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalInformationModel implements PersonalInformationContract.Model {
    @Override
    public Observable<BaseObjectBean<GetUserInfoBean>> getUserInfo(String jsonObject) {
        // The result is wrapped as BaseObjectBean<GetUserInfoBean>. The two friend calls below
        // return the untyped BaseObjectBean instead.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getUserInfo(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> agreeFriend(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().agreeFriend(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> rejectFriend(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().rejectFriend(requestBody);
    }
}
