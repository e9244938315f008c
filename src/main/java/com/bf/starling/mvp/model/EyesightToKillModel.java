/*
 * Posts the caller's JSON string to the API's createEyeKill call as a UTF-8 JSON body and returns
 * that call's Observable, typed to carry a CreateEyeKillBean.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.eyeKill.CreateEyeKillBean;
import com.bf.starling.mvp.contract.EyesightToKillContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 发起瞎砍
 */

public class EyesightToKillModel implements EyesightToKillContract.Model {

    @Override
    public Observable<BaseObjectBean<CreateEyeKillBean>> createEyeKill(String requestString) {
        // The content type is fixed to JSON with UTF-8, and the string's contents are not
        // inspected.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().createEyeKill(addvertising);
    }
}
