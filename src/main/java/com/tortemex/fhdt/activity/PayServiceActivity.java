/*
 * Shows the pay service description; its button goes through PayServiceClickListener to
 * onPayServiceClick, which opens the purchase records.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 付费服务说明，可进入购买记录。
 */
public class PayServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_service);
		ActivityTitleHelper.setTitle(this, getString(R.string.voice_pay_service));
		findViewById(R.id.pay_service_btn).setOnClickListener(new PayServiceClickListener(this));
	}

	/**
	 * Package-private so the listener in this package can call back into the activity.
	 */
	void onPayServiceClick() {
		ActivityLauncher.openBuyRecord(this);
	}
}
