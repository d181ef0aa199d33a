package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.fhdt.R;

/**
 * 分享面板：点选的平台图标（R.id.*_icon）交给打开它的界面（SharePlatformListener.onSharePlatformChosen）去分享
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
	private static final int[] ICONS = { R.id.wechat_icon, R.id.moments_icon, R.id.weibo_icon, R.id.qzone_icon,
			R.id.tweibo_icon, R.id.qq_icon, R.id.douban_icon };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_dialog, container, false);
		for (int icon : ICONS) {
			view.findViewById(icon).setOnClickListener(this);
		}
		view.findViewById(R.id.share_cancel).setOnClickListener(new ShareDialogCancelListener(this));
		return view;
	}

	/**
	 * The dialog is dismissed before the callback. The hosting activity must implement
	 * SharePlatformListener, and it receives the clicked view id, which is one of ICONS.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		((SharePlatformListener) getActivity()).onSharePlatformChosen(v.getId());
	}
}
