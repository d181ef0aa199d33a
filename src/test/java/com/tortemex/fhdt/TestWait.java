package com.tortemex.fhdt;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds: the app's network answers (Volley, images) arrive on it;
 * and reads the last toast the app shows (a SuperToast of ToastUtil).
 */
public final class TestWait {
	private TestWait() {
	}

	/**
	 * Idles the main looper, then checks the condition, every 20 ms for up to 15 s of wall time. A
	 * condition that throws fails the test at once.
	 */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Runs pending main-looper work first, so answers already posted are delivered
				// before the condition is read.
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not reached in 15 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Passed on as is, so the timeout message is not wrapped in another AssertionError.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the last SuperToast on screen. */
	public static String lastToast() {
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// Searches from the last window added, so the newest toast wins. Returns null when no
		// window holds a SuperToast message view.
		for (int i = views.size() - 1; i >= 0; i--) {
			TextView text = (TextView) views.get(i).findViewById(com.github.johnpersano.supertoasts.R.id.message_textview);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return null;
	}
}
