/*
 * Fetches certification review entries by posting the caller's JSON string. It returns an
 * Observable list wrapper of CertificationAuditBean.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.CertificationAuditBean;
import com.bf.starling.mvp.contract.CertificationAuditContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CertificationAuditModel implements CertificationAuditContract.Model {
    @Override
    public Observable<BaseArrayBean<CertificationAuditBean>> getCertificationList(String jsonObject) {
        // Each call sends a new request; no result is cached here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().getCertificationList(requestBody);
    }
}
