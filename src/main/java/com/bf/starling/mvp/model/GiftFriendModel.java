/*
 * Loads GetTopicUserListBean entries for the gift-friend screen. It posts the caller's JSON string
 * as a UTF-8 JSON body to getTopicUserList and returns the API's Observable.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.livingChatRoom.GetTopicUserListBean;
import com.bf.starling.mvp.contract.GiftFriendContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GiftFriendModel implements GiftFriendContract.Model {

    @Override
    public Observable<BaseArrayBean<GetTopicUserListBean>> getTopicUserList(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // Nothing is filtered or mapped before the caller receives the list.
        return RetrofitClient.getInstance().getApi().getTopicUserList(addvertising);
    }
}
