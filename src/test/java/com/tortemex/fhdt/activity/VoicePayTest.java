/*
 * Tests the buy-records page, reached the way the app reaches it: a paid episode's notice, then
 * the pay service page, then its button. The paid state lives in PayEndpoints and is shared across
 * tests, so each test that sets it clears it again in a finally block. The sid preference stands
 * for the sign-in and is overwritten after every test.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PayEndpoints;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class VoicePayTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void signOut() {
		// Overwrites sid after each test so that a sign-in set by one test does not carry into the
		// next.
		PreferenceHelper.getInstance().putString("sid", "");
	}

	/** The buy records page as the app opens it: a paid episode's pay service, then its button. */
	private Intent buyRecordsIntent() {
		// Program 202 has a paid episode at position 1. The negative button on its notice opens
		// the pay service page.
		VoiceStoryActivity story = VoiceStoryTest.open(202);
		VoiceStoryTest.tap(story, 1);
		VoiceStoryTest.press(DialogInterface.BUTTON_NEGATIVE);
		Intent service = shadowOf(story).getNextStartedActivity();
		assertEquals(PayServiceActivity.class.getName(), service.getComponent().getClassName());
		PayServiceActivity page = Robolectric.buildActivity(PayServiceActivity.class, service).setup().get();
		page.findViewById(R.id.pay_service_btn).performClick();
		Intent records = shadowOf(page).getNextStartedActivity();
		assertEquals(BuyRecordActivity.class.getName(), records.getComponent().getClassName());
		return records;
	}

	@Test
	public void paidProgramListedInBuyRecords() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		Intent records = buyRecordsIntent();
		// Marks user 1001 as having paid for program 202 only after the intent has been captured,
		// before the records page loads.
		PayEndpoints.setPaid(1001, 202, true);
		try {
			BuyRecordActivity activity = Robolectric.buildActivity(BuyRecordActivity.class, records).setup().get();
			final ListView list = (ListView) activity.findViewById(R.id.buy_record_list);
			TestWait.until(() -> list.getAdapter() != null);

			// The stub returns exactly one purchased program for this user.
			assertEquals(1, list.getAdapter().getCount());
			TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
			assertEquals("鬼吹灯", title.getText().toString());
		} finally {
			PayEndpoints.setPaid(1001, 202, false);
		}
	}

	@Test
	public void buyRecordsNeedASignedInUser() {
		// No sid is set here, so the page only shows the sign-in toast.
		Robolectric.buildActivity(BuyRecordActivity.class, buyRecordsIntent()).setup();

		assertEquals("请先登录", TestWait.lastToast());
	}
}
