/*
 * Provides two calls for the send-a-shot contract. saveAuction posts a caller-built JSON string
 * and returns a SaveAuctionBean result, and conditionList fetches a list of ConditionListBean
 * without a body.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.ConditionListBean;
import com.bf.starling.bean.home.SaveAuctionBean;
import com.bf.starling.mvp.contract.SendAShotContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendAShotModel implements SendAShotContract.Model {
    @Override
    public Observable<BaseObjectBean<SaveAuctionBean>> saveAuction(String jsonObject) {
        // The JSON is forwarded unchanged, so the caller must build the full payload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().saveAuction(requestBody);
    }

    @Override
    public Observable<BaseArrayBean<ConditionListBean>> conditionList() {
        // No request body is built here because this API method takes no arguments; the Observable
        // is returned directly.
        return RetrofitClient.getInstance().getApi().conditionList();
    }
}
