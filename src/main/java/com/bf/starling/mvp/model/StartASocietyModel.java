/*
 * Loads the user's friend list for the group creation screen from the API in RetrofitClient,
 * sending no request body.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.StartASocietyContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

public class StartASocietyModel implements StartASocietyContract.Model {

    @Override
    public Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists() {

        // The list comes from the API's addMyFriendsGroup call.
        return RetrofitClient.getInstance().getApi().addMyFriendsGroup();
    }
}
