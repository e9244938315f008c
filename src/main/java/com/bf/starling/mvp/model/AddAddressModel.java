/*
 * Implements the address contract's data access by wrapping each string argument as a UTF-8 JSON
 * request body and passing it to the same-named method of the shared Retrofit API, returning that
 * method's Observable.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.address.GetUserAddressInfoBean;
import com.bf.starling.mvp.contract.AddAddressContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddAddressModel implements AddAddressContract.Model {
    @Override
    public Observable<BaseObjectBean<GetUserAddressInfoBean>> getUserAddressInfo(String jsonObject) {
        // The contract calls this parameter id, but whatever string arrives, JSON or a bare id,
        // goes out unchanged as a body labelled application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getUserAddressInfo(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> saveUserAddress(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().saveUserAddress(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> updUserAddress(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().updUserAddress(requestBody);
    }
}
