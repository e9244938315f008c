/*
 * Loads the blacklist: the caller's JSON string is posted as the body, and the reply arrives as an
 * Observable list wrapper.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.GetBlackListBean;
import com.bf.starling.mvp.contract.BlacklistContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BlacklistModel implements BlacklistContract.Model {
    @Override
    public Observable<BaseArrayBean<GetBlackListBean>> getBlackList(String jsonObject) {
        // Subscribing sends the request; nothing runs when this method returns.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getBlackList(requestBody);
    }
}
