/*
 * Loads the captcha image for the email sign-up form. onStart hides the refresh control while the
 * request runs. onResult turns the "result" string back into bytes and decodes them into the
 * captcha view, or shows the load-failed toast when the string is empty. It then shows the refresh
 * control again.
 */
package com.tortemex.fhdt.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

class EmailRegisterImageCallback implements LoginCallback {
	
	final RegisterAccountActivity.EmailRegisterFragment fragment;
	
	EmailRegisterImageCallback(RegisterAccountActivity.EmailRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onStart() {
		if (fragment.isPageClosed())
			return;
		fragment.captchaRefreshView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResult(Bundle bundle) {
		if (fragment.isPageClosed()) {
			return;
		}
		String result = bundle.getString("result");
		if (!TextUtils.isEmpty(result)) {
			// 验证码图片以 ISO-8859-1 字符串返回，还原为原始字节后解码
			InputStream stream = null;
			try {
				// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the round trip
				// gives back the original bytes; if they are not a decodable image, decodeStream
				// returns null and the view is left without an image.
				stream = new ByteArrayInputStream(result.getBytes("ISO-8859-1"));
				fragment.captchaImage.setImageBitmap(BitmapFactory.decodeStream(stream));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			fragment.showToast(FMApplication.getInstance().getString(
					R.string.load_failed));
		}

		// Runs after both the success and the failure branch, so the control hidden in onStart
		// comes back unless the page has already closed.
		fragment.captchaRefreshView.setVisibility(View.VISIBLE);

	}
}
