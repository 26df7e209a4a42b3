/*
 * Shows the login chooser and remembers the last channel in the private preferences file loginType
 * under the key loginType: 0 for the Google button, 1 for the Weixin button, -1 when nothing is
 * stored. With a stored choice only that button is shown, plus an option to reveal both. The
 * Google button records its channel, opens NirvanaPlayerActivity and finishes this screen; the
 * Weixin button records its channel and sends a WeChat SDK authorization request, so regToWx()
 * must run before any click to create api. Pressing back twice within two seconds ends the
 * process.
 */
package com.zennovik.game5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nirvana.unity.NirvanaPlayerActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginActivity extends Activity {
	private SharedPreferences mSpf;
	int loginType = -1;
	private boolean mIsExit;
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mSpf = super.getSharedPreferences("loginType", MODE_PRIVATE);
		TextView txtHide = this.findViewById(R.id.txtHide);
		final TextView othertext = this.findViewById(R.id.buttonHide);
		final TextView lastLoginText = findViewById(R.id.lastLogin);
		final ImageButton loginButtonGoogle = this.findViewById(R.id.login_google);
		final ImageButton loginButtonWeixin = this.findViewById(R.id.login_weixin);
		final ImageButton otherLoginBtn = this.findViewById(R.id.otherLogin);
		// The original layout params are kept so the other-login handler can put both buttons back
		// in their own slots after one was moved.
		final ViewGroup.LayoutParams loginButtonGoogleParams = loginButtonGoogle.getLayoutParams();
		final ViewGroup.LayoutParams loginButtonWeixinParams = loginButtonWeixin.getLayoutParams();
		ViewGroup.LayoutParams otherTextParams = othertext.getLayoutParams();

		loginType = mSpf.getInt("loginType", -1);
		if(loginType!=-1)
		{
			otherLoginBtn.setVisibility(View.VISIBLE);
			lastLoginText.setVisibility(View.VISIBLE);
			if(loginType == 0)
			{
				loginButtonGoogle.setVisibility(View.VISIBLE);
				// The remembered button takes the layout params of the buttonHide text view, so it
				// appears in that view's place.
				loginButtonGoogle.setLayoutParams(otherTextParams);
			}else if(loginType == 1)
			{
				loginButtonWeixin.setVisibility(View.VISIBLE);
				loginButtonWeixin.setLayoutParams(otherTextParams);
			}
		}else
		{
			loginButtonGoogle.setVisibility(View.VISIBLE);
			loginButtonWeixin.setVisibility(View.VISIBLE);
			otherLoginBtn.setVisibility(View.INVISIBLE);
			lastLoginText.setVisibility(View.INVISIBLE);
		}
		// Reveals both buttons at their saved params and hides the other-login button and
		// last-login text again.
		otherLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loginButtonGoogle.setVisibility(View.VISIBLE);
				loginButtonGoogle.setLayoutParams(loginButtonGoogleParams);
				loginButtonWeixin.setVisibility(View.VISIBLE);
				loginButtonWeixin.setLayoutParams(loginButtonWeixinParams);
				otherLoginBtn.setVisibility(View.INVISIBLE);
				lastLoginText.setVisibility(View.INVISIBLE);
			}
		});
		loginButtonGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LoginManager.getInstance().setLoginChannel(0);
				SharedPreferences.Editor editor = mSpf.edit();
				editor.putInt("loginType",0);
				// commit() writes synchronously, so the choice is stored before runGame() finishes
				// this activity.
				editor.commit();
				runGame();
			}
		});
		regToWx();
		loginButtonWeixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LoginManager.getInstance().setLoginChannel(1);
				SharedPreferences.Editor editor = mSpf.edit();
				editor.putInt("loginType",1);
				editor.commit();
				// The Weixin choice is saved even when the client is missing; the user then only
				// sees a toast saying WeChat is not installed.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					api.sendReq(req);
				}
			}
		});
	}
	public void runGame() {
		Intent intent = new Intent(this, NirvanaPlayerActivity.class);
		startActivity(intent);

		finish();
	}
	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, ObbConstant.WEIXIN_APP_ID, true);
		api.registerApp(ObbConstant.WEIXIN_APP_ID);

		// Registers the app id again whenever the WeChat refresh broadcast arrives.
		registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				api.registerApp(ObbConstant.WEIXIN_APP_ID);
			}
		}, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press shows a press-again toast and sets mIsExit for 2000 ms; a second press
		// inside that window finishes and calls System.exit(0). Returning true keeps the default
		// back handling from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsExit) {
				finish();
				System.exit(0);
			} else {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mIsExit = true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mIsExit = false;
					}
				}, 2000);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
