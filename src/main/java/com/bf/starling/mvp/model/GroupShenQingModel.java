/*
 * Serves the group applications screen with three stateless calls: applyList loads ApplyListBean
 * entries, applyOperation acts on an application, and clearApply clears applications. Each wraps
 * the caller's JSON string as a UTF-8 JSON body and returns the API's Observable unchanged.
 * Refreshing the list after an operation is up to the caller.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.ApplyListBean;
import com.bf.starling.mvp.contract.GroupShenQingContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 申请界面
 */

public class GroupShenQingModel implements GroupShenQingContract.Model {

    @Override
    public Observable<BaseArrayBean<ApplyListBean>> applyList(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().applyList(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> applyOperation(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().applyOperation(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> clearApply(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // clearApply takes its own payload, so any scope for the clear travels in the caller's
        // JSON.
        return RetrofitClient.getInstance().getApi().clearApply(addvertising);
    }
}
