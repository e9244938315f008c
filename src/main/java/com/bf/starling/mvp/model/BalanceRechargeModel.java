/*
 * Implements the recharge screen's data access on the shared Retrofit API; balance, instructions
 * and amounts are fetched without a body, and only the recharge wraps its argument as a UTF-8 JSON
 * request body. Each method returns the API's Observable unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.balance.BalanceRechargeBean;
import com.bf.starling.bean.balance.GetTopUpAmountsBean;
import com.bf.starling.bean.balance.GetTopUpInstructionsBean;
import com.bf.starling.mvp.contract.BalanceRechargeContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BalanceRechargeModel implements BalanceRechargeContract.Model {
    @Override
    public Observable<BaseObjectBean<String>> getBalance() {
        // MyBalanceModel.getBalance makes this same API call.
        return RetrofitClient.getInstance().getApi().getBalance();
    }

    @Override
    public Observable<BaseObjectBean<BalanceRechargeBean>> balanceRecharge(String jsonObject) {
        // jsonObject is the contract's params string, sent verbatim as the request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().balanceRecharge(requestBody);
    }

    @Override
    public Observable<BaseArrayBean<GetTopUpInstructionsBean>> getTopUpInstructions() {
        return RetrofitClient.getInstance().getApi().getTopUpInstructions();
    }

    @Override
    public Observable<BaseArrayBean<GetTopUpAmountsBean>> getTopUpAmounts() {
        return RetrofitClient.getInstance().getApi().getTopUpAmounts();
    }
}
