/*
 * Implements member listing and appointment on the shared Retrofit API, each by wrapping its JSON
 * string as a UTF-8 request body and returning the same-named API method's Observable.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.ChangeAdministratorContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChangeAdministratorModel implements ChangeAdministratorContract.Model {
    @Override
    public Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(String jsonObject) {
        // No parsing or validation happens here; a malformed string is still sent with an
        // application/json content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getGroupUserList(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> appointment(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().appointment(requestBody);
    }
}
