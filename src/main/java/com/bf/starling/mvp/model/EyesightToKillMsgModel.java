/*
 * Loads the message history for this chat room: the caller's JSON string becomes a UTF-8 JSON body
 * and is sent through the API's getRecordList4 call.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.mvp.contract.EyesightToKillMsgContract;
import com.bf.starling.mvp.net.RetrofitClient;
import com.bf.starling.rong.EyesightToKillMsgBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 瞎砍聊天室
 */

public class EyesightToKillMsgModel implements EyesightToKillMsgContract.Model {

    @Override
    public Observable<BaseArrayBean<EyesightToKillMsgBean>> getRecordList(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // getRecordList4, not another numbered variant, yields EyesightToKillMsgBean items; the
        // live chat room model uses getRecordList3 instead.
        return RetrofitClient.getInstance().getApi().getRecordList4(addvertising);
    }
}
