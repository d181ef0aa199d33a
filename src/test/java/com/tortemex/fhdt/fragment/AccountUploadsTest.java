/*
 * Opens UploadActivity the way ActivityLauncher.openUpload starts it, then follows
 * MyUploadFragment through paging and an item click. With a stored sid, the fragment first shows
 * 20 of 21 uploads. An onScroll reaching the list's end asks for page 2, which adds the last
 * upload. Clicking that upload opens UgcProgramDetailActivity with its program id and name.
 */
package com.tortemex.fhdt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.UgcProgramDetailActivity;
import com.tortemex.fhdt.activity.UploadActivity;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/**
 * My uploads: the first page of the user's uploaded programs, the next page at the end of the list, and
 * one of them opened in its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUploadsTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Test
	public void uploadsPagedAndOneOpened() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openUpload(host);
		final UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().visible().get();
		final MyUploadFragment fragment = (MyUploadFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		// The first page holds 20 items out of a total of 21, and the content view replaces the
		// loading view.
		TestWait.until(() -> fragment.uploadList.size() == 20);
		assertEquals(21, fragment.totalCount);
		assertEquals(View.VISIBLE, fragment.contentView.getVisibility());
		assertEquals(View.GONE, fragment.loadingView.getVisibility());

		ListView list = (ListView) activity.findViewById(R.id.upload_listview);
		// First visible item 15 plus 5 visible items equals the 20 loaded, so the scroll reaches
		// the end and asks for the next page.
		fragment.onScroll(list, 15, 5, 20);
		TestWait.until(() -> fragment.uploadList.size() == 21);
		// The regex needs page=2 preceded by a brace or space and followed by a comma or brace, so
		// page=20 or page=12 would not pass.
		assertTrue(StubServers.requests.stream()
				.anyMatch(r -> r.contains("/programs.html") && r.matches(".*[{ ]page=2[,}].*")));

		// Position 20 is the 21st item, the one added by page 2.
		list.performItemClick(null, 20, 20);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(UgcProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(9001, detail.getIntExtra("programid", 0));
		assertEquals("我的录音 1", detail.getStringExtra("programname"));
	}
}
