/*
 * Buyer-side order detail model that fetches return reasons without a request body and posts JSON
 * strings for salesReturn and returnRecordInfo. Each call is delegated to the APIService instance
 * from RetrofitClient, and its Observable is handed straight back.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.GetTBillReturnReasonListBean;
import com.bf.starling.bean.order.ReturnRecordInfoBean;
import com.bf.starling.mvp.contract.OrderDetailContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderDetailModel implements OrderDetailContract.Model {
    @Override
    public Observable<BaseArrayBean<GetTBillReturnReasonListBean>> getTBillReturnReasonList() {
        // The API method here declares no @Body, so this call carries no JSON from the caller and
        // needs no argument.
        return RetrofitClient.getInstance().getApi().getTBillReturnReasonList();
    }

    @Override
    public Observable<BaseObjectBean> salesReturn(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().salesReturn(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<ReturnRecordInfoBean>> returnRecordInfo(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().returnRecordInfo(requestBody);
    }
}
