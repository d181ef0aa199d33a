/*
 * Tests the search screen that the app's openSearch launcher opens. Each test builds
 * SearchActivity from the intent that openSearch produces and then drives the hot-word list and
 * the voice/text input menu against the stub servers. Every check on loaded content first waits
 * with TestWait, because the hot words and the search results arrive asynchronously.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.util.ActivityLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServers;

/**
 * SearchActivity: the page openSearch asks for, the hot words, and the voice or text input menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

	/**
	 * Starts the stub servers once for the class, before any test, so the screen's network calls
	 * reach stub data.
	 */
	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/**
	 * Uses a plain host activity to call openSearch, takes the intent that call started, and
	 * builds SearchActivity from it. The screen therefore sees the same extras the app would pass
	 * for this searchType.
	 */
	static SearchActivity open(int searchType) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openSearch(host, searchType);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void hotWordsShownAndOpenTheirProgram() {
		final SearchActivity activity = open(3);
		// A searchType of 3 opens the screen with the book tab already checked.
		assertTrue(((RadioButton) activity.findViewById(R.id.search_tab_book)).isChecked());
		// The hot words load in the background, so the test waits until the first slot has been
		// filled and shown.
		TestWait.until(() -> activity.hotWordViews[0].getVisibility() == View.VISIBLE);
		// the most listened programs first
		assertEquals("夜听", activity.hotWordViews[0].getText().toString());
		assertEquals("财经早班车", activity.hotWordViews[1].getText().toString());
		// Slots 1 and 10 hold the same word while slot 3 is hidden, so the slots that are shown
		// are not one unbroken run from the start.
		assertEquals("财经早班车", activity.hotWordViews[10].getText().toString());
		assertEquals(View.GONE, activity.hotWordViews[3].getVisibility());

		// Tapping a hot word opens that word's program detail page, with the stub program's id 101
		// in the "ID" extra.
		activity.hotWordViews[1].performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("ID", 0));
	}

	@Test
	public void voiceInputSearchesWhatWasSaid() {
		final SearchActivity activity = open(1);
		Button inputMode = (Button) activity.findViewById(R.id.search_voice_btn);
		// Tapping the mode button opens a popup menu. The test then calls the menu's listener
		// directly with the voice item.
		inputMode.performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.voice_menu));
		assertEquals(activity.getString(R.string.hint_voice_search), inputMode.getText().toString());
		// Choosing voice input changes the button hint and starts a speech recognition request.
		Intent voice = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());

		// The recognizer returns two candidates. Only the first one, "今日新闻", is expected in the
		// search box.
		Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("今日新闻", "今日")));
		// Delivers the result to the activity as the reply to the recognizer intent it started.
		shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, said);
		final EditText edit = (EditText) activity.findViewById(R.id.search_src_text);
		TestWait.until(() -> "今日新闻".equals(edit.getText().toString()));
		final android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.search_ragmlv_program);
		// header, the program, footer
		TestWait.until(() -> list.getAdapter().getCount() == 3);
		// Position 1 is the one program row, which sits between the header and the footer.
		assertEquals("今日新闻", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.search_item_title)).getText().toString());

		inputMode.performClick();
		menu = ShadowPopupMenu.getLatestPopupMenu();
		// Switching back to text input restores the text hint and moves focus to the search box.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.input_menu));
		assertEquals(activity.getString(R.string.hint_text_search), inputMode.getText().toString());
		assertTrue(edit.hasFocus());
	}
}
