/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent), which no registry serves, and for
 * Umeng's feedback service, which is not rebuilt: the user's feedback is written to the developers
 * in the device's mail app instead of Umeng's conversation screen.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FeedbackAgent {
	static final String ADDRESS = "feedback@radio.example";

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ADDRESS));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
