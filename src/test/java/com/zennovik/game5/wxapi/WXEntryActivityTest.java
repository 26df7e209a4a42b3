/*
 * Checks WXEntryActivity.onResp with an authorisation response built directly rather than one
 * delivered by the SDK. ERR_OK must start the game with the task cleared, and a user cancel must
 * start nothing. Both cases must close the entry screen.
 */
package com.zennovik.game5.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nirvana.unity.NirvanaPlayerActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private static WXEntryActivity answer(int errCode) {
		// setup runs onCreate, which hands the launch intent, carrying no WeChat data, to the SDK
		// before onResp is called by hand.
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		activity.onResp(resp);
		return activity;
	}

	@Test
	public void grantedLoginRunsGameInPlaceOfLoginScreen() {
		WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NirvanaPlayerActivity.class.getName(), started.getComponent().getClassName());
		// Only this flag bit is tested, because NEW_TASK is set alongside it.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledLoginStartsNothingAndCloses() {
		WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
