/*
 * Implements the balance page's data access: trading records are requested with a JSON string
 * wrapped as a UTF-8 request body, and the balance is fetched with no body through the shared
 * Retrofit API.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.tradingRecord.GetTradingRecordBean;
import com.bf.starling.mvp.contract.MyBalanceContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyBalanceModel implements MyBalanceContract.Model {
    @Override
    public Observable<BaseObjectBean<GetTradingRecordBean>> getTradingRecord(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getTradingRecord(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<String>> getBalance() {
        // The balance payload is a String, as in BalanceRechargeModel.
        return RetrofitClient.getInstance().getApi().getBalance();
    }
}
