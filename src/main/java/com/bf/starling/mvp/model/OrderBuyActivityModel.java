/*
 * Fetches unread order counts by wrapping the given JSON string as a UTF-8 request body and
 * returning the shared Retrofit API's Observable of GetOrderUnReadCountBean; the string is
 * forwarded without parsing or validation.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.GetOrderUnReadCountBean;
import com.bf.starling.mvp.contract.OrderBuyActivityContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderBuyActivityModel implements OrderBuyActivityContract.Model {
    @Override
    public Observable<BaseObjectBean<GetOrderUnReadCountBean>> getOrderUnReadCount(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getOrderUnReadCount(requestBody);
    }
}
