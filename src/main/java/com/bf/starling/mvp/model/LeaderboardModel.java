/*
 * Reads the isJoinSociety String with a call that takes no body, the same API call FriendModel
 * uses, and returns its Observable unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.LeaderboardContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

/**
 * = 描述: 排行榜
 */

public class LeaderboardModel implements LeaderboardContract.Model {

    @Override
    public Observable<BaseObjectBean<String>> isJoinSociety() {
        return RetrofitClient.getInstance().getApi().isJoinSociety();
    }
}
