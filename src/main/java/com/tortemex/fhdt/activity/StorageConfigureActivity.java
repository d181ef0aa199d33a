/*
 * Builds one selectable row for each app download directory found on the device's storage volumes,
 * then shows the current download path and its free space. Each row keeps its directory path as
 * its view tag. updatePathDisplay compares the path from DownloadPathUtil with those tags to mark
 * the selected row, and updateSpaceDisplay formats the available bytes. The rows have to be added
 * before updatePathDisplay runs, because it only walks children that already exist.
 */
package com.tortemex.fhdt.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.io.File;

/**
 * 下载位置：手机存储或存储卡，显示当前下载路径及其可用空间
 */
public class StorageConfigureActivity extends BaseActivity {
	private TextView pathText;
	private TextView spaceText;
	private ViewGroup storageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storage_configure);
		setTitle(R.string.storage_title);
		pathText = (TextView) findViewById(R.id.storage_path);
		spaceText = (TextView) findViewById(R.id.storage_space);
		storageList = (ViewGroup) findViewById(R.id.storage_configure_lay);
		// 4.4 起可列出每个存储（手机存储与存储卡）上的应用目录
		File[] dirs = Build.VERSION.SDK_INT >= 19 ? getExternalFilesDirs("download")
				: new File[] {getExternalFilesDir("download")};
		// Null entries, such as an unavailable volume, are skipped, but i still counts them, so
		// card labels keep their index: dirs of [phone, null, card] give the phone label and card
		// number 2.
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i] == null) {
				continue;
			}
			View row = getLayoutInflater().inflate(R.layout.list_item_storage, storageList, false);
			((TextView) row.findViewById(R.id.storage_name)).setText(i == 0 ? getString(R.string.storage_phone)
					: getString(R.string.storage_card, i));
			row.setTag(dirs[i].getPath());
			row.setOnClickListener(new StorageSelectClickListener(this, dirs[i].getPath()));
			storageList.addView(row);
		}
		updatePathDisplay();
		updateSpaceDisplay();
	}

	/** 当前下载路径，并勾选其所在的存储 */
	final void updatePathDisplay() {
		File dir = DownloadPathUtil.getDownloadDir();
		// A null download dir becomes an empty path, which matches no row tag, so no row is
		// marked.
		String path = dir == null ? "" : dir.getPath();
		pathText.setText(getString(R.string.storage_path, path));
		for (int i = 0; i < storageList.getChildCount(); i++) {
			View row = storageList.getChildAt(i);
			// INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
			// selection changes.
			row.findViewById(R.id.storage_iv).setVisibility(path.equals(row.getTag()) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** 下载路径所在存储的可用空间 */
	final void updateSpaceDisplay() {
		spaceText.setText(getString(R.string.storage_space,
				DeviceInfoUtil.formatFileSize(DownloadPathUtil.getAvailableBytes())));
	}
}
