package com.tortemex.fhdt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * What the voice story, pay and share tests read: the text of the last SuperToast (ToastUtil) on screen.
 */
final class VoiceTestSupport {
	private VoiceTestSupport() {
	}

	static String lastToast() {
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			TextView text = (TextView) views.get(i).findViewById(R.id.message_textview);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return null;
	}
}
