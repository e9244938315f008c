/*
 * Requests the details of one red packet by sending the caller's JSON string as a UTF-8 JSON body
 * and returning the API's Observable without adding threading or error handling.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.RedPacketRecordBean;
import com.bf.starling.mvp.contract.RedEnvelopesDetailContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RedEnvelopesDetailModel implements RedEnvelopesDetailContract.Model{
    @Override
    public Observable<BaseObjectBean<RedPacketRecordBean>> redPacketRecord(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().redPacketRecord(requestBody);
    }
}
