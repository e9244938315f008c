/*
 * Fetches friend-screen data with three API calls that take no request body: the MyFriendListsBean
 * list, a String from isJoinSociety and an Integer from getAgreeCount. Each method returns the
 * API's Observable directly, and no schedulers are applied here.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.FriendContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

/**
 * = 描述: 好友
 */

public class FriendModel implements FriendContract.Model {

    @Override
    public Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists() {
        return RetrofitClient.getInstance().getApi().myFriendLists();
    }

    @Override
    public Observable<BaseObjectBean<String>> isJoinSociety() {
        return RetrofitClient.getInstance().getApi().isJoinSociety();
    }

    @Override
    public Observable<BaseObjectBean<Integer>> getAgreeCount() {
        return RetrofitClient.getInstance().getApi().getAgreeCount();
    }
}
