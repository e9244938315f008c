/*
 * Sends an add-friend request, wrapping the caller's JSON string in a UTF-8 JSON body.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.AddFriendContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddFriendModel implements AddFriendContract.Model {
    @Override
    public Observable<BaseObjectBean> addFriend(String jsonObject) {
        // Returns the Observable unsubscribed; threading and errors are left to the presenter.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().addFriend(requestBody);
    }
}
