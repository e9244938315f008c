/*
 * Requests certificate details together with an address in one call. It sends the caller's JSON
 * string as a UTF-8 JSON body and returns an Observable of GetOldCertificateAddress.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.GetOldCertificateAddress;
import com.bf.starling.mvp.contract.GetCertificateInfoAddressContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 获取证书信息和地址
 */

public class GetCertificateInfoAddressModel implements GetCertificateInfoAddressContract.Model {
    @Override
    public Observable<BaseObjectBean<GetOldCertificateAddress>> getCertificateInfoAddress(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getCertificateInfoAddress(addvertising);
    }
}
