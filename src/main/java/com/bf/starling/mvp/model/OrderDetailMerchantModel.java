/*
 * Seller-side order detail model that forwards JSON strings to two APIService endpoints through
 * RetrofitClient and returns their Observables untouched, keeping no state of its own.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.SellerSalesReturnBean;
import com.bf.starling.mvp.contract.OrderDetailMerchantContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderDetailMerchantModel implements OrderDetailMerchantContract.Model {
    @Override
    public Observable<BaseObjectBean> sellerConsent(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().sellerConsent(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<SellerSalesReturnBean>> sellerSalesReturn(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().sellerSalesReturn(requestBody);
    }
}
