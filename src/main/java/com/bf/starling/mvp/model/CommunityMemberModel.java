/*
 * Loads a group's member list by posting the caller's JSON string. Replies arrive as
 * MyFriendListsBean entries.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.CommunityMemberContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommunityMemberModel implements CommunityMemberContract.Model {
    @Override
    public Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(String jsonObject) {
        // The Observable is returned unsubscribed; the presenter chooses the threads.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getGroupUserList(requestBody);
    }
}
