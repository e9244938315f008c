/*
 * Fetches the list of shippers: the caller's JSON string becomes a UTF-8 JSON body for the API's
 * getShipper call, and its Observable of GetShipperBean items is returned untouched.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.order.GetShipperBean;
import com.bf.starling.mvp.contract.GetShipperContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 获取物流
 */

public class GetShipperModel implements GetShipperContract.Model {

    @Override
    public Observable<BaseArrayBean<GetShipperBean>> getShipper(String requestString) {
        // No defaults are merged into the payload.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getShipper(addvertising);
    }
}
