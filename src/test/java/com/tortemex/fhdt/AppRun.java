package com.tortemex.fhdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.ad.Service.AdService;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AccountEndpoints;
import stubserver.StubServers;

/**
 * The app, run: StartActivity as the launcher starts it, with the stand-in servers running, through to the
 * home screen; after the second start, a walk from home as a user goes, through the app's own buttons, rows and
 * menus: a program and its audio (downloaded, played, liked), the downloads, search, music, the personal page
 * with the listen history and favourites, settings, and logging in. Each screen it reaches is printed (its texts
 * and pictures) and saved as a PNG under target/app-run/. The services the app starts on the way (the ad fetch,
 * playback, downloads) run as they would on a device, so a second start shows the launch ad they cached. Not a
 * test of the normal run (its name does not end in Test):
 * mvn -B -ntp test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	private int screens;
	private ServiceController<PlayerService> playerService;
	private ServiceController<DownloadService> downloadService;

	@Test
	public void run() throws Exception {
		StubServers.start();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		System.setProperty("baidu.location.province", "北京");
		System.setProperty("baidu.location.city", "北京");
		// the device's media decoder and storage: every audio lasts two minutes, the download folder has room
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		ShadowStatFs.registerStats(DownloadPathUtil.getDownloadDir(), 100000, 100000, 100000);
		// the playback service, created as the system creates it when the player binds it
		playerService = Robolectric.buildService(PlayerService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				playerService.get().onBind(null));

		for (int start = 1; start <= 2; start++) {
			System.out.println("== start " + start);
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(app, StartActivity.class.getName());
			Activity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
			settle(500);
			show(activity);
			while (!activity.isFinishing()) {
				settle(500);
			}
			runStartedServices(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			final ListView list = (ListView) home.findViewById(R.id.fragment_newmain_list);
			TestWait.until(() -> list.getAdapter().getCount() > 2);
			settle(1500);
			show(home);
			if (start == 2) {
				walk(home);
			}
		}
	}

	/** From home on, as a user: each screen reached through the app's own buttons, rows and menus. */
	void walk(Activity home) throws Exception {
		System.out.println("== walk");
		// a program of the home's first row: its newest audio downloaded, then played and liked in the player
		Activity program = tap(home, home.findViewById(R.id.thumb_image));
		ListView audios = (ListView) program.findViewById(R.id.program_detail_activity_ragmlv);
		TestWait.until(() -> audios.getAdapter().getCount() > 4);
		View newest = row(program, R.id.program_detail_activity_ragmlv, 4);
		newest.findViewById(R.id.downloadIcon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices(program);
		TestWait.until(() -> LocalDataStore.getInstance().getDownloadedAudios().size() > 0);
		audios.performItemClick(newest, 4, 4);
		Activity player = follow(program);
		TestWait.until(PlayerState::isPlaying);
		player.findViewById(R.id.fav_btn).performClick();
		// the downloads, from the home's shortcut
		Activity downloads = tap(home, home.findViewById(R.id.fourth_image));
		ListView downloaded = (ListView) downloads.findViewById(R.id.list);
		downloaded.performItemClick(downloaded.getChildAt(0), 0, 0);
		follow(downloads);
		// search, from the home's menu: a word typed, its results
		search(menu(home, R.id.menu_main_search), "财经", R.id.search_ragmlv_program);
		// music, from the header of the home's music row: a category of it, and a song searched from there
		Activity music = tap(home, row(home, R.id.fragment_newmain_list, 5).findViewById(R.id.header));
		GridView categories = (GridView) music.findViewById(R.id.category_gridview);
		TestWait.until(() -> categories.getAdapter().getCount() > 0);
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		Activity singers = follow(music);
		search(tap(singers, singers.findViewById(R.id.btn_search)), "灯", R.id.song_listView);
		// the personal page, from the home's menu: listen history, favourites
		shadowOf(home).clickMenuItem(R.id.menu_main_personal);
		settle(2000);
		show(home);
		tap(home, row(home, R.id.fragment_personalfm_list, 3).findViewById(R.id.layout_profile_list_row_local));
		tap(home, row(home, R.id.fragment_personalfm_list, 4).findViewById(R.id.layout_profile_list_row_m));
		// settings, from the home's menu
		menu(home, R.id.menu_main_configure);
		// log in, from the personal page's user row, with a user of users.json; the page then shows the user
		Activity login = tap(home, row(home, R.id.fragment_personalfm_list, 0).findViewById(R.id.layout_profile_list_row_circle));
		TestWait.until(() -> ((ImageView) login.findViewById(R.id.imgAuth)).getDrawable() != null);
		((EditText) login.findViewById(R.id.txtLoginAccount)).setText("wang@radio.example");
		((EditText) login.findViewById(R.id.txtLoginPassword)).setText("secret123");
		((EditText) login.findViewById(R.id.txtLoginAuth)).setText(AccountEndpoints.lastCaptcha);
		tap(login, login.findViewById(R.id.btnLogin));
		settle(2000);
		show(home);
	}

	/** Types WORD into the search box of SCREEN as a user would, and shows the results in the list LIST. */
	void search(Activity screen, String word, int list) throws Exception {
		EditText box = (EditText) screen.findViewById(R.id.search_src_text);
		box.setText(word);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) screen.findViewById(list);
		TestWait.until(() -> results.getAdapter().getCount() > 2);
		settle(1000);
		show(screen);
	}

	/** Clicks V on FROM as a user would and goes to the screen it opened. */
	Activity tap(Activity from, View v) throws Exception {
		v.performClick();
		return follow(from);
	}

	/** Picks the item ID of FROM's options menu and goes to the screen it opened. */
	Activity menu(Activity from, int id) throws Exception {
		shadowOf(from).clickMenuItem(id);
		return follow(from);
	}

	/** Builds the screen FROM started last, as the system would, runs the services started on the way, lets its data come and shows it. */
	Activity follow(Activity from) throws Exception {
		runStartedServices(from);
		TestWait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		settle(2000);
		show(screen);
		return screen;
	}

	/** Row POSITION of the list ID that SCREEN shows, scrolled into view as a user would. */
	static View row(Activity screen, int id, int position) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(id);
		list.setSelection(position);
		settle(500);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Lets the main looper, the network and the image loads move on for MILLIS. */
	static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Runs the services ACTIVITY started that do their work by themselves (the ad fetch and report). */
	void runStartedServices(Activity activity) {
		for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
			String name = service.getComponent().getClassName();
			if (AdService.class.getName().equals(name)) {
				Robolectric.buildIntentService(AdService.class, service).create().handleIntent().destroy();
			} else if (PlayerService.class.getName().equals(name)) {
				playerService.withIntent(service).startCommand(0, 1);
			} else if (DownloadService.class.getName().equals(name)) {
				downloadService = (downloadService == null ? Robolectric.buildService(DownloadService.class, service).create()
						: downloadService.withIntent(service)).startCommand(0, 1);
			} else {
				continue;
			}
			System.out.println("   (ran " + service.getComponent().getShortClassName() + " " + service.getAction() + ")");
		}
	}

	/** Prints what ACTIVITY shows and saves it as a PNG. */
	void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		String name = activity.getClass().getSimpleName();
		System.out.println("-- " + name + (activity.getTitle() == null ? "" : " \"" + activity.getTitle() + "\""));
		describe(root, "   ");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/app-run");
		dir.mkdirs();
		File png = new File(dir, String.format("%d-%s.png", ++screens, name));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved " + png.getPath());
	}

	static void describe(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println(indent + "[image: " + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), indent);
			}
		}
	}
}
