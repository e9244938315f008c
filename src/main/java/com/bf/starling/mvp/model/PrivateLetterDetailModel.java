/*
 * Supplies the network calls behind the private chat detail screen: message history, read
 * receipts, blacklist and topic status checks, the user's group lookup and bargaining. Each method
 * that takes input receives an already serialized JSON string, wraps it as a UTF-8 JSON request
 * body and hands it to the API obtained through RetrofitClient, returning that call's Observable
 * untouched. No state is kept between calls, so they may be made in any order. Threading,
 * subscription and error handling are left to the caller.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.PrivateLetterDetailContract;
import com.bf.starling.mvp.net.RetrofitClient;
import com.bf.starling.rong.PrivateChatMsgBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PrivateLetterDetailModel implements PrivateLetterDetailContract.Model {
    @Override
    public Observable<BaseArrayBean<PrivateChatMsgBean>> getRecordList(String jsonObject) {
        // The charset in the media type decides how OkHttp encodes the string, so non-ASCII
        // message text is sent as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // Routed to getRecordList2 on the API, not to a method named getRecordList.
        return RetrofitClient.getInstance().getApi().getRecordList2(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> pushReadState(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().pushReadState(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> isBlack(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().isBlack(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> getTopicState(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getTopicState(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<GetGroupByUserBean>> getGroupByUser(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getGroupByUser(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<BargainingBean>> bargaining(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().bargaining(requestBody);
    }
}
