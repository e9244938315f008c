/*
 * Buyer-side order model: each method wraps a caller-built JSON string in an OkHttp request body
 * and passes it to the same-named APIService call obtained from RetrofitClient, returning that
 * call's Observable unchanged. The class holds no state, so its methods can be called in any
 * order. No request goes out until something subscribes to the returned Observable.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.BuyOrdersBean;
import com.bf.starling.mvp.contract.OrderBuyContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderBuyModel implements OrderBuyContract.Model {
    @Override
    public Observable<BaseArrayBean<BuyOrdersBean>> buyOrders(String jsonObject) {
        // The string is sent as is with a UTF-8 JSON content type. It is not parsed or checked
        // here, so malformed JSON reaches the server unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().buyOrders(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> confirm(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().confirm(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> cancelOrder(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().cancelOrder(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> buyWarn(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().buyWarn(requestBody);
    }
}
