/*
 * Fetches the user's appraisal list by wrapping the caller's JSON string as a UTF-8 JSON request
 * body and sending it through the API from RetrofitClient.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;
import com.bf.starling.mvp.contract.ToIdentifyContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ToIdentifyModel implements ToIdentifyContract.Model {


    @Override
    public Observable<BaseArrayBean<GetMyAppraisalBean>> getAppraisalList(String str) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);

        // The items come back in a BaseArrayBean wrapper inside the returned Observable.
        return RetrofitClient.getInstance().getApi().getAppraisalList(requestBody);
    }
}
