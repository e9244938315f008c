/*
 * Supplies a reusable transformer for compose. Requests run on the io scheduler, and subscribers
 * receive results on the Android main thread.
 */
package com.bf.starling.mvp.net;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxScheduler {

    /** 在 io 线程请求，在主线程回调 */
    public static <T> ObservableTransformer<T, T> Obs_io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
