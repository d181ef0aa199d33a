/*
 * Builds the WeChat entry activity under Robolectric with a string extra named extInfo, then
 * checks that the same string is the latest toast and that the activity is already finishing once
 * create() returns.
 */
package com.tortemex.fhdt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceWXEntryTest {

	@Test
	public void messageFromWechatShown() {
		Intent intent = new Intent().putExtra("extInfo", "来自微信的节目");

		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

		assertEquals("来自微信的节目", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
