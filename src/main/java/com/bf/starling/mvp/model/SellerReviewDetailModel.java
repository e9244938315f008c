/*
 * Supplies the two requests of the seller review detail view: loading a BuySalesReturnBean and
 * sending a revocation. Both wrap the caller's JSON string as a UTF-8 JSON body and return the
 * API's Observable without threading or error handling, holding no state.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.BuySalesReturnBean;
import com.bf.starling.mvp.contract.SellerReviewDetailContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SellerReviewDetailModel implements SellerReviewDetailContract.Model {
    @Override
    public Observable<BaseObjectBean<BuySalesReturnBean>> buySalesReturn(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().buySalesReturn(requestBody);
    }

    /**
     * Raw BaseObjectBean, so the result carries no typed data.
     */
    @Override
    public Observable<BaseObjectBean> revocation(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().revocation(requestBody);
    }

}
