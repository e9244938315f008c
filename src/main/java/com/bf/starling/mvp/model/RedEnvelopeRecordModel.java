/*
 * Fetches the red packet history: a header summary plus the received and sent record lists. Each
 * call converts its JSON string into a UTF-8 JSON body and forwards it through the shared API
 * client, returning the Observable unchanged. Nothing is cached, so the header and list requests
 * are independent and can be issued in either order.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.ReceiveRecordBean;
import com.bf.starling.bean.redPacket.RedPacketRecordHeadBean;
import com.bf.starling.mvp.contract.RedEnvelopeRecordContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RedEnvelopeRecordModel implements RedEnvelopeRecordContract.Model{

    @Override
    public Observable<BaseObjectBean<RedPacketRecordHeadBean>> redPacketRecordHead(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().redPacketRecordHead(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<ReceiveRecordBean>> receiveRecord(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().receiveRecord(requestBody);
    }

    /**
     * Shares ReceiveRecordBean with receiveRecord, so sent and received pages are parsed into the
     * same shape.
     */
    @Override
    public Observable<BaseObjectBean<ReceiveRecordBean>> sendRecord(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().sendRecord(requestBody);
    }
}
