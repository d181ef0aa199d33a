/*
 * Handles the result of a captcha image request for IfengLoginFragment. It turns the returned
 * string back into bytes, decodes them as a bitmap into the fragment's captcha view, and shows a
 * no-network toast when the result is empty. Both callbacks return early once the page is closed.
 */
package com.tortemex.fhdt.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * @ClassName: CaptchaImageCallback
 *
 */
class CaptchaImageCallback implements LoginCallback {

	final IfengLoginFragment loginFragment;

	CaptchaImageCallback(IfengLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onStart() {
		if (loginFragment.isPageClosed())
			return;

	}

	@Override
	public void onResult(Bundle extras) {
		if (loginFragment.isPageClosed())
			return;

		// the result holds the raw image bytes as an ISO-8859-1 string
		String imageData = extras.getString("result");
		if (!TextUtils.isEmpty(imageData)) {
			ByteArrayInputStream isBm = null;
			try {
				// ISO-8859-1 maps each char 0 to 255 to exactly one byte, so encoding with it
				// gives back the same bytes that were packed into the string.
				isBm = new ByteArrayInputStream(imageData.getBytes("ISO-8859-1"));
				loginFragment.captchaImage.setImageBitmap(BitmapFactory.decodeStream(isBm));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				if (isBm != null) {
					try {
						isBm.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			loginFragment.showToast(FMApplication.getInstance().getString(R.string.remind_no_net));
		}
	}
}
