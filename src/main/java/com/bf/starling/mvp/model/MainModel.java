/*
 * Implements the main screen's data access on the shared Retrofit API: home message counts, the
 * EyeKill list, group chat records, payment and topic state checks, bargaining and the full user
 * list. Methods with a string argument wrap it as a UTF-8 JSON request body first, while the rest
 * call the API with no body. Each returns the API's Observable unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.eyeKill.GetEyeKillListBean;
import com.bf.starling.bean.friend.GetAllUserListBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.bean.home.GetHomeMessageCountBean;
import com.bf.starling.mvp.contract.MainContract;
import com.bf.starling.mvp.net.RetrofitClient;
import com.bf.starling.rong.GroupChatMsgBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainModel implements MainContract.Model {
    @Override
    public Observable<BaseObjectBean<GetHomeMessageCountBean>> getHomeMessageCount() {
        // getHomeMessageCount, getEyeKillList and getAllUserList send no request body.
        return RetrofitClient.getInstance().getApi().getHomeMessageCount();
    }

    @Override
    public Observable<BaseArrayBean<GetEyeKillListBean>> getEyeKillList() {
        return RetrofitClient.getInstance().getApi().getEyeKillList();
    }

    @Override
    public Observable<BaseArrayBean<GroupChatMsgBean>> getRecordList(String jsonObject) {
        // The string goes out verbatim; it is not parsed here, so a malformed payload still
        // reaches the server labelled as JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getRecordList(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> isPayment(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // isPayment and getTopicState both answer with a BaseObjectBean<Boolean>.
        return RetrofitClient.getInstance().getApi().isPayment(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<BargainingBean>> bargaining(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().bargaining(requestBody);
    }

    @Override
    public Observable<BaseArrayBean<GetAllUserListBean>> getAllUserList() {
        return RetrofitClient.getInstance().getApi().getAllUserList();
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> getTopicState(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getTopicState(requestBody);
    }
}
