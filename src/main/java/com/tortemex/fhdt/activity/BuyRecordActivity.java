/*
 * Shows the user's purchase history. onCreate sends the record request (type "3") tagged with TAG;
 * BuyRecordResponseListener then calls showRecords with the parsed list, while
 * BuyRecordErrorListener only shows a toast. onDestroy cancels all requests carrying TAG. Each
 * record becomes a two-line row: a program purchase lists compere and date, and anything else
 * lists a membership end date.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.BuyRecord;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买记录：已购买的节目与会员。
 */
public class BuyRecordActivity extends BaseActivity {
	/**
	 * Used both to tag the request and to cancel it in onDestroy; the two must match.
	 */
	static final String TAG = "BuyRecordActivity";

	/**
	 * Package-visible so both response listeners can dismiss it.
	 */
	ProgressDialog loadingDialog;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_record);
		ActivityTitleHelper.setTitle(this, getString(R.string.buy_record));
		listView = (ListView) findViewById(R.id.buy_record_list);
		listView.setEmptyView(findViewById(R.id.buy_record_empty));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.voice_loading));
		// 购买记录需要登录
		if (ApiRequests.requestRecordById(new BuyRecordResponseListener(this), new BuyRecordErrorListener(this), "3", "",
				TAG) == null) {
			// A null request is treated as "not logged in": the login toast appears and no loading
			// dialog is shown.
			showToast(getString(R.string.buy_record_login));
		} else {
			loadingDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancel before super.onDestroy so no response handler runs for this screen after it is
		// destroyed.
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}

	void showRecords(List<BuyRecord> records) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (BuyRecord record : records) {
			Map<String, String> row = new HashMap<String, String>();
			// Type 1 is a program purchase; every other type is shown as a membership, using level
			// name and end date.
			if (record.getType() == 1) {
				row.put("title", record.getProgramname());
				// Record times are in seconds, so they are multiplied by 1000 for Date, which
				// expects milliseconds.
				row.put("info", getString(R.string.buy_record_program, record.getCompere(),
						format.format(new Date(record.getCreated_at() * 1000))));
			} else {
				row.put("title", record.getLevername());
				row.put("info", getString(R.string.buy_record_vip, format.format(new Date(record.getVipenddate() * 1000))));
			}
			rows.add(row);
		}
		// Each row map feeds text1 with "title" and text2 with "info".
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
