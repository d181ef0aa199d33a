/*
 * Helpers inherited by fragments: a toast shown through the application context, a check for a
 * detached or view-less page, and a device id and a hex digest string obtained from
 * ApiRequests.getDeviceId and ApiRequests.md5Hex.
 */
package com.tortemex.fhdt.fragment;

import android.support.v4.app.Fragment;

import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.ToastUtil;

/**
 * 所有 Fragment 的基类：提示、页面状态、设备标识与签名。
 */
public class BaseFragment extends Fragment {

	public void showToast(String message) {
		// getActivity is null once the fragment is detached; the toast is then dropped silently.
		if (getActivity() != null) {
			ToastUtil.showToast(getActivity().getApplicationContext(), message);
		}
	}

	/** 页面是否已关闭（不再依附于界面或视图已销毁） */
	public boolean isPageClosed() {
		// getView is null after onDestroyView, so late callbacks should check this before touching
		// views.
		return !isAdded() || getView() == null;
	}

	public String getDeviceToken() {
		return ApiRequests.getDeviceId();
	}

	public String computeSign(String message) {
		return ApiRequests.md5Hex(message);
	}
}
