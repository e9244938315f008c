/*
 * Implements the message screen's data access on the shared Retrofit API: recent contacts, contact
 * deletion and the unread count. The two calls with a string wrap it as a UTF-8 JSON request body;
 * the unread count is fetched without one.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.message.MyRecentContactsBean;
import com.bf.starling.mvp.contract.MessageContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageModel implements MessageContract.Model {
    @Override
    public Observable<BaseArrayBean<MyRecentContactsBean>> myRecentContacts(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().myRecentContacts(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> delContacts(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // Deletion reports its outcome as a BaseObjectBean<Boolean>.
        return RetrofitClient.getInstance().getApi().delContacts(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<String>> getUnreadMessageCount() {
        // The unread count arrives as a String payload, not a number.
        return RetrofitClient.getInstance().getApi().getUnreadMessageCount();
    }
}
