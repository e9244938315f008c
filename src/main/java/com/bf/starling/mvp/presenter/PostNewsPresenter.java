/*
 * Submits a post for its view: postNews checks that a view is attached, sends the given JSON
 * string through the model, shows loading while waiting and reports back. Code 0 calls
 * postNewsSuccess, another code shows the server message, and a stream error calls postNewsFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.PostNewsContract;
import com.bf.starling.mvp.model.PostNewsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PostNewsPresenter extends BasePresenter<PostNewsContract.View> implements PostNewsContract.Presenter {

    private PostNewsContract.Model model = new PostNewsModel();

    /**
     * jsonObject is passed to the model unchanged; any building or checking of the post body
     * happens before this call.
     */
    @Override
    public void postNews(String jsonObject) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.postNews(jsonObject)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.postNewsSuccess(data);
                        } else {
                            // A server rejection only shows its message; postNewsFail is called
                            // only for stream errors.
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.postNewsFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }



}
