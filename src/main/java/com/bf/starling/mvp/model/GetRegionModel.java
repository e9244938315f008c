/*
 * Looks up regions by sending the caller's JSON string, as a UTF-8 JSON body, to the API's
 * getRegion call and returning its Observable of GetRegion items.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.getRegion.GetRegion;
import com.bf.starling.mvp.contract.GetRegionContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 地址
 */

public class GetRegionModel implements GetRegionContract.Model {

    @Override
    public Observable<BaseArrayBean<GetRegion>> getRegion(String requestString) {
        // All query details travel inside the JSON string.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getRegion(addvertising);
    }
}
