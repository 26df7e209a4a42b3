/*
 * Drives LoginActivity under Robolectric, seeding the saved login type in the loginType
 * preferences before the activity is built. The tests check which buttons show for new and
 * returning users. They check that a chosen login type is saved and becomes LoginManager's
 * channel, 0 for Google and 1 for WeChat. They also check that the WeChat app is registered at
 * start and on a refresh broadcast, and how the back key asks for a second press.
 */
package com.zennovik.game5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.nirvana.unity.NirvanaPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static LoginActivity start(int savedLoginType) {
		// -1 matches the default that savedLoginType reads back, so it stands for a user who has
		// never logged in.
		if (savedLoginType != -1) {
			// commit writes synchronously, unlike apply, so the value is in place before the
			// activity is built.
			RuntimeEnvironment.getApplication().getSharedPreferences("loginType", Context.MODE_PRIVATE)
					.edit().putInt("loginType", savedLoginType).commit();
		}
		// setup runs create, start and resume, so the layout and its visibility are settled when
		// the tests look.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static int visibility(LoginActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static int savedLoginType() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginType", Context.MODE_PRIVATE)
				.getInt("loginType", -1);
	}

	@Test
	public void newUserSeesBothLoginButtonsOnly() {
		LoginActivity activity = start(-1);
		assertEquals(View.VISIBLE, visibility(activity, R.id.login_google));
		assertEquals(View.VISIBLE, visibility(activity, R.id.login_weixin));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.otherLogin));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.lastLogin));
	}

	@Test
	public void googleLoginSavesTypeAndRunsGame() {
		LoginActivity activity = start(-1);
		activity.findViewById(R.id.login_google).performClick();
		assertEquals(0, savedLoginType());
		assertEquals(0, LoginManager.getLoginChannel());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NirvanaPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returningUserSeesLastLoginInPlaceThenOtherLoginRestoresBoth() {
		LoginActivity activity = start(1);
		View weixin = activity.findViewById(R.id.login_weixin);
		View placeholder = activity.findViewById(R.id.buttonHide);
		assertEquals(View.VISIBLE, weixin.getVisibility());
		// Sharing the placeholder's layout params shows the last-used button was moved into the
		// placeholder's slot. The other-login click below gives it different params again.
		assertSame(placeholder.getLayoutParams(), weixin.getLayoutParams());
		assertEquals(View.INVISIBLE, visibility(activity, R.id.login_google));
		assertEquals(View.VISIBLE, visibility(activity, R.id.lastLogin));
		assertEquals(View.VISIBLE, visibility(activity, R.id.otherLogin));

		activity.findViewById(R.id.otherLogin).performClick();
		assertEquals(View.VISIBLE, weixin.getVisibility());
		assertNotSame(placeholder.getLayoutParams(), weixin.getLayoutParams());
		assertEquals(View.VISIBLE, visibility(activity, R.id.login_google));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.lastLogin));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.otherLogin));
	}

	@Test
	public void weixinLoginWithoutWeixinInstalledSavesTypeAndSaysSo() {
		LoginActivity activity = start(-1);
		activity.findViewById(R.id.login_weixin).performClick();
		assertEquals(1, savedLoginType());
		assertEquals(1, LoginManager.getLoginChannel());
		// Under Robolectric no WeChat client is installed, so the click shows a toast and stays on
		// this screen.
		assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void registersWithWeixinAtStartAndOnRefresh() {
		start(-1);
		assertEquals(1, weixinRegistrations());
		// The test expects the activity to register the app again when this refresh action is
		// broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Idling the main looper delivers the broadcast to its receiver before the count is taken.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, weixinRegistrations());
	}

	/**
	 * Counts registrations from the log lines that the WeChat SDK writes under this tag and that
	 * begin with register app.
	 */
	private static long weixinRegistrations() {
		return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
				.filter(item -> item.msg.startsWith("register app")).count();
	}

	@Test
	public void backKeyAsksForSecondPressAndForgetsAfterTwoSeconds() {
		LoginActivity activity = start(-1);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

		// Advancing the clock 2000 ms lets the pending reset run. The next press is then treated
		// as a first press again, giving a second toast and no finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}
}
