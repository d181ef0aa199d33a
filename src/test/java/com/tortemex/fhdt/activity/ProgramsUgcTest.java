/*
 * Opens an uploaded program's detail screen through the launcher, using a Program built by hand.
 * It waits for the audios to load, then checks the count label. It also checks that tapping a row
 * starts the player with that row's audio first in play_list.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServers;

/**
 * An uploaded program: its audios listed with their count, one played.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsUgcTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Test
	public void uploadedAudiosListedAndOnePlayed() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Program program = new Program();
		program.setProgramId(9021);
		program.setProgramName("我的录音 21");
		ActivityLauncher.openUgcProgramDetail(host, program, true);
		UgcProgramDetailActivity activity = Robolectric.buildActivity(UgcProgramDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.ugc_listView);
		// The adapter counts 4 rows while the label reports 2, so not every row is an audio.
		TestWait.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("共 2 段", ((TextView) activity.findViewById(R.id.ugc_detail_number)).getText().toString());

		// Row 2 starts the player with audio 3002 at index 0 of play_list.
		list.performItemClick(null, 2, 2);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<AudioItem> played = (List<AudioItem>) player.getSerializableExtra("play_list");
		assertEquals(3002, played.get(0).getAudioId());
	}
}
