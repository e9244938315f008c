/*
 * Fetches one appraisal's details by wrapping the given JSON string as a UTF-8 request body and
 * returning the shared Retrofit API's Observable of GetMyAppraisalBean; the string is forwarded
 * without parsing.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;
import com.bf.starling.mvp.contract.MyIdentificationDetailContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyIdentificationDetailModel implements MyIdentificationDetailContract.Model {
    @Override
    public Observable<BaseObjectBean<GetMyAppraisalBean>> getAppraisalInfo(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getAppraisalInfo(requestBody);
    }
}
