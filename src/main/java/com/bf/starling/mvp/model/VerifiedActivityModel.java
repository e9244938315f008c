/*
 * Backs the identity verification screen with two requests through the API from RetrofitClient:
 * reading certification details and submitting a certification. Both wrap the caller's JSON string
 * as a UTF-8 JSON request body without checking it, and the class holds no state.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetCertificationInfoBean;
import com.bf.starling.mvp.contract.VerifiedActivityContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VerifiedActivityModel implements VerifiedActivityContract.Model {
    @Override
    public Observable<BaseObjectBean<GetCertificationInfoBean>> getCertificationInfo(String str) {
        //创建RequestBody对象，用来存储上传的参数
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);
        return RetrofitClient.getInstance().getApi().getCertificationInfo(requestBody);
    }

    /**
     * Submission returns the wrapper with no type argument, so no typed payload reaches the
     * caller.
     */
    @Override
    public Observable<BaseObjectBean> approvalCertification(String str) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);
        return RetrofitClient.getInstance().getApi().approvalCertification(requestBody);
    }


}
