/*
 * Seller order list model that turns caller-built JSON into UTF-8 JSON request bodies and relays
 * them to sellerOrders and sellerConfirm through RetrofitClient's API. It returns the resulting
 * Observables without adding threading or error handling.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.SellerOrdersBean;
import com.bf.starling.mvp.contract.OrderSellerContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderSellerModel implements OrderSellerContract.Model {
    @Override
    public Observable<BaseArrayBean<SellerOrdersBean>> sellerOrders(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().sellerOrders(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> sellerConfirm(String jsonObject) {
        // The raw BaseObjectBean result carries no typed payload, so subscribers can inspect only
        // the wrapper itself.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().sellerConfirm(requestBody);
    }
}
