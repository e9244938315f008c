/*
 * Asks the API from RetrofitClient for the user's certification status as a Boolean, sending no
 * request body and keeping no state.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.VerifiedContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

public class VerifiedModel implements VerifiedContract.Model {

    @Override
    public Observable<BaseObjectBean<Boolean>> getUserCertification() {
        return RetrofitClient.getInstance().getApi().getUserCertification();
    }
}
