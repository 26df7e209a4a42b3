/*
 * Handles callbacks from the WeChat Open SDK. The launching intent and each later one are passed
 * to the SDK, which calls onReq or onResp on this activity. Only an authorisation response with
 * ERR_OK opens the game, and every callback ends by closing this screen.
 */
package com.zennovik.game5.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nirvana.unity.NirvanaPlayerActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennovik.game5.ObbConstant;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ObbConstant.WEIXIN_APP_ID, true);
		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback intent, so later reads see it
		// and not the launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
		finish();
	}
	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Intent intent = new Intent(this, NirvanaPlayerActivity.class);
			// Clearing the task removes the screens beneath the game, so pressing back from the
			// game cannot return to them.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		finish();
	}
}
