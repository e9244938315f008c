/*
 * Creates a red packet: the caller's JSON string becomes a UTF-8 JSON request body, and the API's
 * Observable, typed to a CreateRedPacketBean result, is returned for the caller to subscribe to
 * and handle.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.CreateRedPacketBean;
import com.bf.starling.mvp.contract.RedEnvelopesContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RedEnvelopesModel implements RedEnvelopesContract.Model{
    @Override
    public Observable<BaseObjectBean<CreateRedPacketBean>> createRedPacket(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().createRedPacket(requestBody);
    }
}
