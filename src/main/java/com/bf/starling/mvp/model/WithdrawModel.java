/*
 * Serves the withdrawal screen through the API from RetrofitClient. getBalance reads the balance
 * with no request body and gets it typed as a String, so any numeric parsing is left to the
 * caller. drawMoney sends the caller's JSON withdrawal request as a UTF-8 JSON body.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.WithdrawContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WithdrawModel implements WithdrawContract.Model {
    @Override
    public Observable<BaseObjectBean<String>> getBalance() {
        return RetrofitClient.getInstance().getApi().getBalance();
    }


    @Override
    public Observable<BaseObjectBean> drawMoney(String str) {

        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);
        return RetrofitClient.getInstance().getApi().drawMoney(requestBody);
    }
}
