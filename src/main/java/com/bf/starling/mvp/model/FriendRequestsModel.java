/*
 * Drives the new-friends list: getNewFriend loads GetNewFriendBean entries, agreeFriend accepts
 * one, and empty calls the API's empty endpoint. The first two wrap their JSON strings as UTF-8
 * JSON bodies. All three return the API's Observable unchanged and keep no state.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetNewFriendBean;
import com.bf.starling.mvp.contract.FriendRequestsContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 新朋友
 */

public class FriendRequestsModel implements FriendRequestsContract.Model {

    @Override
    public Observable<BaseArrayBean<GetNewFriendBean>> getNewFriend(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getNewFriend(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> agreeFriend(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().agreeFriend(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> empty() {
        // This call takes no argument, so no request body is built.
        return RetrofitClient.getInstance().getApi().empty();
    }
}
