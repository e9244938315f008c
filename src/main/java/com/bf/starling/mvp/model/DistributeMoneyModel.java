/*
 * Forwards a funds-distribution request: the caller's JSON string becomes a UTF-8 JSON request
 * body for the API's distributionCapital call, and that call's Observable is returned as is.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.DistributeMoneyContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 分配资金
 */

public class DistributeMoneyModel implements DistributeMoneyContract.Model {

    @Override
    public Observable<BaseObjectBean> distributionCapital(String requestString) {
        // The caller builds the whole JSON payload, and no fields are added here.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().distributionCapital(addvertising);
    }
}
