/*
 * Fetches the user's own auction records by wrapping the given JSON string as a UTF-8 request body
 * and returning the shared Retrofit API's Observable list of AuctionRecordBean; the string is
 * forwarded without parsing.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.mvp.contract.MyAuctionContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyAuctionModel implements MyAuctionContract.Model {
    @Override
    public Observable<BaseArrayBean<AuctionRecordBean>> myAuction(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().myAuction(requestBody);
    }
}
