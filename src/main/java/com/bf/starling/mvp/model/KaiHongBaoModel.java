/*
 * Posts the caller's JSON string as a UTF-8 JSON body to the API's rob call and returns its
 * Observable, which declares no payload type.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.KaiHongBaoContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class KaiHongBaoModel implements KaiHongBaoContract.Model {

    @Override
    public Observable<BaseObjectBean> rob(String requestString) {
        // No state guards against repeat calls, and each call builds a new request body.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().rob(addvertising);
    }
}
