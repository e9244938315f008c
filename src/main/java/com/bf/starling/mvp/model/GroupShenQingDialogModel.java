/*
 * Submits a group application: applyGroup wraps the caller's JSON string as a UTF-8 JSON body and
 * returns the API's Observable, which carries no typed payload.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.GroupShenQingDialogContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 申请对话框
 */

public class GroupShenQingDialogModel implements GroupShenQingDialogContract.Model {

    @Override
    public Observable<BaseObjectBean> applyGroup(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // The raw BaseObjectBean return type declares no payload type.
        return RetrofitClient.getInstance().getApi().applyGroup(addvertising);
    }
}
