/*
 * Routes PersonalFMFragment's menu actions, posted as messages, to screens through
 * ActivityLauncher, and logs an event through UmengEventHelper for each action it handles. For
 * codes 1 to 5, a Program or PlayableAudio in msg.obj opens that single item, while any other obj
 * opens the whole section.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;

/**
 * @ClassName: PersonalFMHandler
 *
 */
class PersonalFMHandler extends Handler {
	final PersonalFMFragment fragment;

	PersonalFMHandler(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped, since getActivity would
		// then return null.
		if (fragment.isAdded()) {
			Program program;
			PlayableAudio playAudio;
			switch (msg.what) {
			case 0:
				UmengEventHelper.onEvent(fragment.getActivity(), "登录");
				ActivityLauncher.openUserCenter(fragment.getActivity());
				break;
			case 1:
				if (msg.obj != null && msg.obj instanceof Program) {
					UmengEventHelper.onEvent(fragment.getActivity(), "订阅节目");
					program = (Program) msg.obj;
					ActivityLauncher.openProgramDetail(fragment.getActivity(), program);
				} else {
					UmengEventHelper.onEvent(fragment.getActivity(), "我的订阅");
					// The new-subscriptions flag is cleared, but the badge is refreshed only if
					// there are no new downloads either.
					fragment.menuData.hasNewSubscribed = false;
					if (!fragment.menuData.hasNewDownloads) {
						fragment.refreshBadge();
					}
					ActivityLauncher.openSubscribe(fragment.getActivity(), fragment.menuData.programs);
				}
				break;
			case 2:
				if (msg.obj != null && msg.obj instanceof Program) {
					UmengEventHelper.onEvent(fragment.getActivity(), "下载节目");
					program = (Program) msg.obj;
					ActivityLauncher.openDownloadedProgram(fragment.getActivity(), program);
				} else {
					UmengEventHelper.onEvent(fragment.getActivity(), "我的下载");
					// This mirrors the subscription case: the badge refreshes only when no new
					// subscriptions remain.
					fragment.menuData.hasNewDownloads = false;
					if (!fragment.menuData.hasNewSubscribed) {
						fragment.refreshBadge();
					}
					ActivityLauncher.openDownloadedPager(fragment.getActivity());
				}
				break;
			case 3:
				// Cases 3 and 4 both open the player with a source tag: listen_history here and
				// collect below.
				if (msg.obj != null && msg.obj instanceof PlayableAudio) {
					UmengEventHelper.onEvent(fragment.getActivity(), "历史节目");
					playAudio = (PlayableAudio) msg.obj;
					ActivityLauncher.openPlayer(fragment.getActivity(), playAudio, "listen_history");
				} else {
					UmengEventHelper.onEvent(fragment.getActivity(), "我的历史");
					ActivityLauncher.openHistory(fragment.getActivity());
				}
				break;
			case 4:
				if (msg.obj != null && msg.obj instanceof PlayableAudio) {
					UmengEventHelper.onEvent(fragment.getActivity(), "喜欢节目");
					playAudio = (PlayableAudio) msg.obj;
					ActivityLauncher.openPlayer(fragment.getActivity(), playAudio, "collect");
				} else {
					UmengEventHelper.onEvent(fragment.getActivity(), "我的喜欢");
					ActivityLauncher.openNewFav(fragment.getActivity());
				}
				break;
			case 5:
				if (msg.obj != null && msg.obj instanceof Program) {
					UmengEventHelper.onEvent(fragment.getActivity(), "上传节目");
					program = (Program) msg.obj;
					ActivityLauncher.openUgcProgramDetail(fragment.getActivity(), program, true);
				} else {
					UmengEventHelper.onEvent(fragment.getActivity(), "我的上传");
					ActivityLauncher.openUpload(fragment.getActivity());
				}
				break;


			// Code 6 takes no payload and always opens the purchase record.
			case 6:
				UmengEventHelper.onEvent(fragment.getActivity(), "我的购买");
				ActivityLauncher.openBuyRecord(fragment.getActivity());
				break;


			case 16:
				// A zero arg1 is ignored, so neither the event nor moveToTop runs for it.
				if (msg.arg1 != 0) {
					UmengEventHelper.onEvent(fragment.getActivity(), "置顶");
					fragment.moveToTop(msg.arg1);
					fragment.refreshList();
				}
				break;
			case 32:
				UmengEventHelper.onEvent(fragment.getActivity(), "添加订阅");
				// Passes the fragment itself, not its activity, to the add-subscription launcher,
				// together with the current programs.
				ActivityLauncher.openAddSubscribe(fragment, fragment.menuData.programs);
				break;
			default:
				break;
			}
		}
	}
}
