/*
 * Backs the gift panel: it reads the gift list and the balance through calls that take no body,
 * and it sends a gift by posting the caller's JSON string as a UTF-8 JSON body. The three calls
 * share no state, so any balance check before sendGift is left to the caller.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.livingChatRoom.GetGiftListBean;
import com.bf.starling.bean.livingChatRoom.SendGiftBean;
import com.bf.starling.mvp.contract.GiftContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GiftModel implements GiftContract.Model {

    @Override
    public Observable<BaseArrayBean<GetGiftListBean>> getGiftList() {
        return RetrofitClient.getInstance().getApi().getGiftList();
    }

    @Override
    public Observable<BaseObjectBean<String>> getBalance() {
        // The balance arrives as a String, so any arithmetic needs parsing first.
        return RetrofitClient.getInstance().getApi().getBalance();
    }

    @Override
    public Observable<BaseObjectBean<SendGiftBean>> sendGift(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().sendGift(addvertising);
    }
}
