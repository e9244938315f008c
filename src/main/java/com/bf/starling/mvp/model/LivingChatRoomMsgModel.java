/*
 * Feeds the live chat room: getRecordList loads past messages as LivingChatRoomMsgBean items and
 * getTopicById loads a GetTopicByIdBean. Each wraps the caller's JSON string as a UTF-8 JSON body
 * and returns the API's Observable. The two calls are independent, so either can come first.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.livingChatRoom.GetTopicByIdBean;
import com.bf.starling.mvp.contract.LivingChatRoomMsgContract;
import com.bf.starling.mvp.net.RetrofitClient;
import com.bf.starling.rong.LivingChatRoomMsgBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 直播聊天室
 */

public class LivingChatRoomMsgModel implements LivingChatRoomMsgContract.Model {

    @Override
    public Observable<BaseArrayBean<LivingChatRoomMsgBean>> getRecordList(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // This model uses getRecordList3; getRecordList4 feeds EyesightToKillMsgBean instead, so
        // swapping them would mismatch the message beans.
        return RetrofitClient.getInstance().getApi().getRecordList3(addvertising);
    }

    @Override
    public Observable<BaseObjectBean<GetTopicByIdBean>> getTopicById(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getTopicById(addvertising);
    }


}
