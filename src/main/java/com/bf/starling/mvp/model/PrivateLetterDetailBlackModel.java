/*
 * Chat-detail model that relays six JSON-bodied group and chat requests to the APIService from
 * RetrofitClient. Each method takes the same two steps: it wraps the caller's JSON string as a
 * UTF-8 JSON request body, then returns the Retrofit Observable without subscribing to it,
 * transforming it or caching it. Callers therefore choose the threads and handle the errors.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.PrivateLetterDetailBlackContract;
import com.bf.starling.mvp.net.RetrofitClient;
import com.bf.starling.rong.GroupChatMsgBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PrivateLetterDetailBlackModel implements PrivateLetterDetailBlackContract.Model {
    @Override
    public Observable<BaseObjectBean> addGroupUser(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().addGroupUser(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<BargainingBean>> bargaining(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().bargaining(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<GetGroupByUserBean>> getGroupByUser(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getGroupByUser(requestBody);
    }

    @Override
    public Observable<BaseArrayBean<GroupChatMsgBean>> getRecordList(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // Records come back as BaseArrayBean<GroupChatMsgBean>. APIService types getRecordList2,
        // getRecordList3 and getRecordList4 with other message beans, so these lists are not
        // interchangeable.
        return RetrofitClient.getInstance().getApi().getRecordList(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> pushReadState(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // This method and updateGroup return the raw BaseObjectBean, so subscribers receive only
        // the wrapper, with no typed payload.
        return RetrofitClient.getInstance().getApi().pushReadState(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> updateGroup(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().updateGroup(requestBody);
    }
}
