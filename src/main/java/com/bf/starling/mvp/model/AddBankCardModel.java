/*
 * Implements the add-bank-card data access on the shared Retrofit API: the two list lookups call
 * straight through with no body, while saving first wraps its JSON string as a UTF-8 request body.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.GetBankCardTypeListBean;
import com.bf.starling.bean.home.GetBankListBean;
import com.bf.starling.mvp.contract.AddBankCardContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddBankCardModel implements AddBankCardContract.Model {
    @Override
    public Observable<BaseArrayBean<GetBankCardTypeListBean>> getBankCardTypeList() {
        return RetrofitClient.getInstance().getApi().getBankCardTypeList();
    }

    @Override
    public Observable<BaseArrayBean<GetBankListBean>> getBankList() {
        return RetrofitClient.getInstance().getApi().getBankList();
    }

    @Override
    public Observable<BaseObjectBean> saveUserBankcard(String jsonObject) {
        // The string goes out unchanged with an application/json content type; it is not parsed or
        // checked here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().saveUserBankcard(requestBody);
    }
}
