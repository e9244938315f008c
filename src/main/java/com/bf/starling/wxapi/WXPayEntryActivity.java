/*
 * Receives WeChat Open SDK callbacks for payment and turns the pay result into an EbPubPayDialog
 * event on the default EventBus. The SDK object is created in onCreate, and both the launch intent
 * and any later intent go to handleIntent, which calls back onReq or onResp. onCreate must run
 * before onNewIntent because that path reuses the stored api.
 */
package com.bf.starling.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bf.starling.utils.LogUtil;
import com.bf.starling.widget.EbPubPayDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		regToWx();

	}

	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent means a later getIntent returns this one instead of the launch
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.getInstance().e("onPayFinish, openId = " + req.openId+",transaction:"+req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.getInstance().e("onPayFinish, errCode = " + resp.errCode+",errorStr:"+resp.errStr);

		// Only pay-type responses post an event and close the activity; other response types leave
		// it open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			switch (resp.errCode) {

				// Only errCode 0 posts 1; -1, -2 and every other code post 0.
				case 0:
					EventBus.getDefault().post(new EbPubPayDialog(1));
					break;
				case -1:
					EventBus.getDefault().post(new EbPubPayDialog(0));
					break;
				case -2:

					EventBus.getDefault().post(new EbPubPayDialog(0));
					break;

				default:

					EventBus.getDefault().post(new EbPubPayDialog(0));

					break;
			}

			finish();
		}
	}
}
