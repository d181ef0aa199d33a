package com.tortemex.fhdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.ad.Service.AdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServers;

/**
 * The app, run: StartActivity as the launcher starts it, with the stand-in servers running, through to the
 * home screen. Each screen it reaches is printed (its texts and pictures) and saved as a PNG under
 * target/app-run/. The services the app starts on the way (the ad fetch) run as they would on a device, so a
 * second start shows the launch ad they cached. Not a test of the normal run (its name does not end in Test):
 * mvn -B -ntp test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	private int screens;

	@Test
	public void run() throws Exception {
		StubServers.start();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		System.setProperty("baidu.location.province", "北京");
		System.setProperty("baidu.location.city", "北京");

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
		}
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
	static void runStartedServices(Activity activity) {
		for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
			if (AdService.class.getName().equals(service.getComponent().getClassName())) {
				Robolectric.buildIntentService(AdService.class, service).create().handleIntent().destroy();
				System.out.println("   (ran AdService " + service.getAction() + ")");
			}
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
