/*
 * Runs the remind page's item actions, picked by the message code: 0 unsubscribes, 1 adds a
 * program to the manager, 2 opens the program detail, 3 plays one audio item and 4 downloads one.
 * Each action reads its program or audio item from msg.obj.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.player.PlayerUtils;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.ProgramListManager;

import java.util.ArrayList;
import java.util.List;

class ProgramRemindHandler extends Handler {

	final ProgramRemindFragment fragment;

	ProgramRemindHandler(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the page is closed are dropped.
		if (fragment.isPageClosed()) {
			return;
		}
		switch (msg.what) {
		case 0:
			final Program program1 = (Program) msg.obj;

			// Both listeners get this handler and reach the fragment through it.
			Response.Listener<String> responseListener = new ProgramRemindUnsubscribeListener(this, program1);
			Response.ErrorListener errorListener = new ProgramRemindUnsubscribeErrorListener(this);

			// The progress dialog is shown only if it exists and is not already showing; the
			// unsubscribe listeners dismiss it.
			if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
				fragment.progressDialog.show();
			}

			// The request is kept on the fragment so that ProgramRemindUnsubscribeCancelListener
			// can cancel it.
			fragment.unsubscribeRequest = ApiRequests.requestSubscription("0", program1.getChannelId(),
					program1.getProgramId(), responseListener, errorListener, ProgramRemindFragment.class.getSimpleName());
			break;
		case 1:
			Program program = (Program) msg.obj;
			ProgramListManager.getInstance().addProgram(program);
			break;
		case 2:
			Program program2 = (Program) msg.obj;
			ActivityLauncher.openProgramDetail(fragment.getActivity(), program2);

			break;
		case 3:
			// The player is prepared before playAudio is called.
			PlayerUtils.prepare(fragment.getActivity());

			AudioItem audioItem = (AudioItem) msg.obj;
			// A one-item queue holds just the chosen audio, so playback covers only that item.
			List<PlayableAudio> audioItems=new ArrayList<>();

			audioItems.add(audioItem);
			fragment.playAudio(audioItem, audioItems, "subscribe", 0, true);
			break;
		case 4:
			fragment.downloadAudio((AudioItem) msg.obj);
			break;
		}
	}

}
