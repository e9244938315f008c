/*
 * Lists auction previews and registers an auction reminder. Each method wraps the caller's JSON
 * string as a UTF-8 JSON body and returns the shared API client's Observable unchanged. The
 * reminder does not depend on an earlier preview call within this class.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionPreviewBean;
import com.bf.starling.mvp.contract.SendRecordGroupContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendRecordGroupModel implements SendRecordGroupContract.Model {
    @Override
    public Observable<BaseArrayBean<AuctionPreviewBean>> auctionPreview(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().auctionPreview(requestBody);
    }

    /**
     * Only the base fields of the raw BaseObjectBean come back.
     */
    @Override
    public Observable<BaseObjectBean> auctionRemind(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().auctionRemind(requestBody);
    }
}
