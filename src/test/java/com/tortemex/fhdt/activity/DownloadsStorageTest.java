/*
 * Saves a download path in a subfolder under the phone's external files directory, then opens
 * StorageConfigureActivity. Picking the first storage row must write that directory to
 * PreferenceHelper under DownloadPathUtil.PATH_KEY. The same click must refresh the tick, the path
 * text and the free-space text.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsStorageTest {

	@Test
	public void theChosenStorageBecomesTheDownloadFolder() {
		String phone = RuntimeEnvironment.getApplication().getExternalFilesDir("download").getPath();
		DownloadsTestSupport.freeSpace(64 << 20);
		// The saved path differs from phone, so the tick starts invisible and the click has a real
		// change to make.
		PreferenceHelper.getInstance().putString(DownloadPathUtil.PATH_KEY, phone + "/old");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageConfigureActivity.class);
		StorageConfigureActivity activity = Robolectric.buildActivity(StorageConfigureActivity.class, intent).setup().get();
		View row = ((ViewGroup) activity.findViewById(R.id.storage_configure_lay)).getChildAt(0);
		assertEquals("手机存储", ((TextView) row.findViewById(R.id.storage_name)).getText().toString());
		// The unselected row hides its tick with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.storage_iv).getVisibility());

		row.performClick();

		assertEquals(phone, PreferenceHelper.getInstance().getString(DownloadPathUtil.PATH_KEY));
		assertEquals(View.VISIBLE, row.findViewById(R.id.storage_iv).getVisibility());
		assertEquals("下载路径：" + phone, ((TextView) activity.findViewById(R.id.storage_path)).getText().toString());
		// 64 << 20 bytes is 0.0625 GB, shown with two decimals as 0.06GB.
		assertEquals("可用空间：0.06GB", ((TextView) activity.findViewById(R.id.storage_space)).getText().toString());
	}
}
