/*
 * Drives a home-page scene through HomeAdapter.openScene into NewPlayerActivity, then checks what
 * ends up playing. The media player is stubbed with a fixed duration, and the shared PlayerState
 * is reset. Binding to PlayerService is routed to a service built in the test, so the player
 * activity drives that instance. The first scene from the stub "scenes" data is opened, and the
 * intent it starts builds the player. Once PlayerState reports playing, the test checks the
 * request sent for the scene, the current song, the list length and the title shown.
 */
package com.tortemex.fhdt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.notification.PlayNotificationHelper;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import stubserver.Data;
import stubserver.StubServers;

/**
 * A scene of the home page opens the player, which loads the scene's music and plays its first song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSceneTest {

	/**
	 * Started once for the class; the test later reads the servers' request log.
	 */
	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void dropSingletons() throws Exception {
		// Both classes keep a static field named instance. Nulling it by reflection makes the next
		// test build fresh objects instead of reusing those created here.
		for (Class<?> type : new Class<?>[] {LocalDataStore.class, PlayNotificationHelper.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void aSceneOpensThePlayerOnItsMusic() throws Exception {
		// Every data source reports a duration of 180000 ms with no preparation delay, so the
		// shadow player can prepare and start whatever the service hands it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// PlayerState is static and outlives a single test. Clearing the list and stopping it
		// keeps isPlaying false until this scene's music starts.
		PlayerState.setPlayList(null);
		PlayerState.setPlayState("stop");
		Application app = RuntimeEnvironment.getApplication();
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		// From here on, bindService for PlayerService returns this service's binder, so the player
		// activity talks to the instance created above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				service.onBind(null));
		// Wraps the stub scene list under the "list" key that parseScenes reads, and keeps the
		// first scene.
		Scene scene = ResponseParser.getInstance().parseScenes(new JSONObject().put("list", Data.list("scenes"))).get(0);

		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new HomeAdapter(home, new ImageLoader(home)).openScene(scene);
		// The intent openScene started on the host is taken from its shadow and used to build the
		// real player activity.
		Intent intent = shadowOf(home).getNextStartedActivity();
		NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup().get();
		TestWait.until(PlayerState::isPlaying);

		// The request log must hold a themeinfo.html call whose parameters start with themeid=401,
		// the first scene's theme.
		assertTrue(StubServers.requests.toString().contains("themeinfo.html?{themeid=401,"));
		Music playing = (Music) PlayerState.getCurrentProgram();
		assertEquals("晨光", playing.getSongname());
		// The list holds two songs and 晨光 is current, while audio_name shows 清晨, so the title view
		// does not simply echo the song name.
		assertEquals(2, PlayerState.getPlayList().size());
		assertEquals("清晨", ((TextView) player.findViewById(R.id.audio_name)).getText().toString());
	}
}
