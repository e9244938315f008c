/*
 * Manages the user's shipping addresses: listing them, marking one as default and deleting one.
 * Listing takes no input and sends no body, while the two changes wrap the caller's JSON string as
 * a UTF-8 JSON body. Every method returns the API's Observable as is. Nothing is cached, so a
 * fresh getUserAddressAppList call is needed to see a change.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.address.GetUserAddressAppListBean;
import com.bf.starling.mvp.contract.ShippingAddressContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShippingAddressModel implements ShippingAddressContract.Model {

    @Override
    public Observable<BaseArrayBean<GetUserAddressAppListBean>> getUserAddressAppList() {
        return RetrofitClient.getInstance().getApi().getUserAddressAppList();
    }

    @Override
    public Observable<BaseObjectBean> defUserAddress(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().defUserAddress(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> delUserAddress(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().delUserAddress(requestBody);
    }
}
