/*
 * Shows PersonalFMFragment in a bare FragmentActivity and checks its row list for a signed-in and
 * a signed-out user. The stored sid and username make the difference. With them, the fragment
 * loads subscriptions and newest uploads from the stub server and shows seven rows. Without them,
 * it shows five rows and sends no request. The helpers add the fragment synchronously, build row
 * views from the list adapter on demand and read TextView text. Started activities are read from
 * the host's shadow.
 */
package com.tortemex.fhdt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.AccountActivity;
import com.tortemex.fhdt.activity.SubscribeActivity;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServers;

/**
 * The personal page: a signed-in user's rows with the subscriptions and uploads from the server, a row
 * opening its screen and moved to the top; signed out, the uploads and purchases rows are hidden and the
 * first row opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPersonalPageTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void closeStore() throws Exception {
		// Clears the store singleton so the next test opens it anew.
		Field instance = LocalDataStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static PersonalFMFragment show(FragmentActivity host) {
		PersonalFMFragment fragment = new PersonalFMFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add at once, so the view and adapter exist when show returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	static View row(PersonalFMFragment fragment, int position) {
		ListView list = (ListView) fragment.getView().findViewById(R.id.fragment_personalfm_list);
		// Builds a new row view with no convertView on each call, so a row must be fetched again
		// to see later changes.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void signedInRowsFromServerOpenAndMoveToTop() {
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		// With a stored sid the fragment treats the user as signed in, and the username becomes
		// row 0's text.
		prefs.putString("sid", "sid-1003");
		prefs.putString("username", "听友小李");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final PersonalFMFragment fragment = show(host);
		// Waits until both status fields read 2, then idles so a posted list refresh runs before
		// rows are counted.
		TestWait.until(() -> fragment.menuData.subscribedStatus == 2 && fragment.menuData.newestStatus == 2);
		shadowOf(Looper.getMainLooper()).idle();

		// With seven rows, row 1 shows two subscriptions and row 5 shows an upload count of 0 with
		// its empty tip.
		assertEquals(7, fragment.adapter.getCount());
		assertEquals("听友小李", text(row(fragment, 0), R.id.text_profile_list_row_circle));
		assertEquals("我的订阅（2）", text(row(fragment, 1), R.id.text_profile_list_grid));
		assertEquals("我的上传（0）", text(row(fragment, 5), R.id.text_profile_list_row_more));
		assertEquals("还没有上传的节目", text(row(fragment, 5), R.id.tip_profile_list_empty));

		row(fragment, 1).findViewById(R.id.layout_profile_list_grid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent subscriptions = shadowOf(host).getNextStartedActivity();
		assertEquals(SubscribeActivity.class.getName(), subscriptions.getComponent().getClassName());
		// The subscriptions reach SubscribeActivity as the serializable programList extra, holding
		// both programs.
		assertEquals(2, ((List<?>) subscriptions.getSerializableExtra("programList")).size());

		// the likes row's menu: move to top, just under the login row
		row(fragment, 4).findViewById(R.id.icon_profile_list_row_m).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the all-audios item. After idling, view type 4
		// sits at position 1 and type 1 is pushed down to position 2.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.profile_list_popup_all_audios));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, fragment.adapter.getItemViewType(1));
		assertEquals(1, fragment.adapter.getItemViewType(2));
	}

	@Test
	public void signedOutHidesUploadsAndPurchasesAndOpensLogin() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Counting before show lets an unchanged count prove the signed-out fragment sent no
		// request.
		int sent = StubServers.requests.size();
		PersonalFMFragment fragment = show(host);
		assertEquals(5, fragment.adapter.getCount());
		assertEquals("点击登录", text(row(fragment, 0), R.id.text_profile_list_row_circle));
		// No row's view type reaches 5; the test treats those types as the hidden uploads and
		// purchases rows.
		for (int i = 0; i < 5; i++) {
			assertFalse(fragment.adapter.getItemViewType(i) >= 5);
		}
		assertEquals(sent, StubServers.requests.size());

		// Clicking the login row opens AccountActivity once posted work runs.
		row(fragment, 0).findViewById(R.id.layout_profile_list_row_circle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AccountActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
