/*
 * Queries shipment tracking: the caller's JSON string is wrapped as a UTF-8 JSON body and passed
 * to the API's GetLogistics call, whose Observable of LogisticsQuery is returned.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.activity.mine.LogisticsQuery;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.GetLogisticsContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 获取物流
 */

public class GetLogisticsModel implements GetLogisticsContract.Model {

    @Override
    public Observable<BaseObjectBean<LogisticsQuery>> GetLogistics(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().GetLogistics(addvertising);
    }
}
