/*
 * Fetches one auction's detail by wrapping the caller's JSON string as a UTF-8 JSON body and
 * returning the API's Observable of AuctionDetailBean, with threading and error handling left to
 * the subscriber.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionDetailBean;
import com.bf.starling.mvp.contract.SentForReviewDetailContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SentForReviewDetailModel implements SentForReviewDetailContract.Model{
    @Override
    public Observable<BaseObjectBean<AuctionDetailBean>> auctionDetail(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().auctionDetail(requestBody);
    }


}
