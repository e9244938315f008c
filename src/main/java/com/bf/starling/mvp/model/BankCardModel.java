/*
 * Implements the bank-card list data access: the list is fetched with no body, and deletion wraps
 * its JSON string as a UTF-8 request body before calling the shared Retrofit API.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.GetUserBankcardAppListBean;
import com.bf.starling.mvp.contract.BankCardContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BankCardModel implements BankCardContract.Model {
    @Override
    public Observable<BaseArrayBean<GetUserBankcardAppListBean>> getUserBankcardAppList() {
        return RetrofitClient.getInstance().getApi().getUserBankcardAppList();
    }

    @Override
    public Observable<BaseObjectBean> delUserBankcard(String jsonObject) {
        // The string is forwarded unchanged; which card to delete is whatever the caller encoded
        // in it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().delUserBankcard(requestBody);
    }
}
