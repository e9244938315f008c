/*
 * Fetches the friend list for sharing through the shared API's myFriendLists call, which takes no
 * body, and returns that Observable without subscribing to it.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.ShareFriendContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

public class ShareFriendModel implements ShareFriendContract.Model {
    @Override
    public Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists() {
        return RetrofitClient.getInstance().getApi().myFriendLists();
    }
}
