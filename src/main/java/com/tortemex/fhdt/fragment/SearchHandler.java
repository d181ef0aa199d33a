/*
 * Dispatches search-screen messages by code, dropping them once the page is closed. Codes 200 to
 * 204 carry a row position and flag in the message Bundle. Each copies the position, flag and
 * matching audioItems entry into the fragment's shared selected fields, then collapses the row
 * menu, plays the item, queues a download with DownloadService, or toggles its favorite.
 * VOICE_REQUEST, 301 and 302 are passed whole to handleSearchMessage.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.util.ArrayList;
import java.util.List;

class SearchHandler extends Handler {

	final SearchFragment searchFragment;

	SearchHandler(SearchFragment fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The closed-page check runs first, so no case touches adapters or audioItems after the
		// page has gone.
		if (searchFragment.isPageClosed()) {
			return;
		}

		switch (msg.what) {
		// Code 200 only records the selection, calls setMenuState with false for that row and
		// redraws the list.
		case 200:
			searchFragment.messageData = msg.getData();
			searchFragment.selectedPosition = searchFragment.messageData.getInt("mInt");
			searchFragment.selectedFlag = searchFragment.messageData.getBoolean("mBoolean");
			// The position comes from the "mInt" extra and is used directly as an index into
			// audioItems, so it must match the list as it is now.
			searchFragment.selectedAudio = searchFragment.audioItems.get(searchFragment.selectedPosition);
			searchFragment.adapter.setMenuState(false, searchFragment.selectedPosition, searchFragment.selectedFlag);
			searchFragment.adapter.notifyDataSetChanged();
			break;
		case 201:
			searchFragment.messageData = msg.getData();
			searchFragment.selectedPosition = searchFragment.messageData.getInt("mInt");
			searchFragment.selectedFlag = searchFragment.messageData.getBoolean("mBoolean");
			searchFragment.selectedAudio = searchFragment.audioItems.get(searchFragment.selectedPosition);
			// 直接播
        	List<AudioItem> audioList = new ArrayList<AudioItem>();
        	audioList.add(searchFragment.selectedAudio);
        	searchFragment.playAudio(searchFragment.selectedAudio, audioList, "search", 0, true);
			break;
		case 202: // 点击下载
		case 203:
			searchFragment.messageData = msg.getData();
			searchFragment.selectedPosition = searchFragment.messageData.getInt("mInt");
			searchFragment.selectedFlag = searchFragment.messageData.getBoolean("mBoolean");
			searchFragment.selectedAudio = searchFragment.audioItems.get(searchFragment.selectedPosition);
			// The download checks run in order, and each failure shows its own toast and returns
			// before the shared toast and menu reset below. The order is: storage unavailable,
			// item already recorded as "downloaded", zero free bytes, then too little space for
			// the file.
			if(DownloadPathUtil.isStorageAvailable()){
				boolean hasDowloadedMusic = LocalDataStore.getInstance().hasAudioOperation(searchFragment.selectedAudio.getAudioId(),"downloaded");
				if(hasDowloadedMusic){
					searchFragment.showToast(searchFragment.getString(R.string.download_tip3));
					return;
				}
				if(DownloadPathUtil.getAvailableBytes() == 0){
					searchFragment.showToast(searchFragment.getString(R.string.space_isfull));
					return;
				}
				// The file size is multiplied by 1024 before the comparison, so a size of 500
				// needs at least 512000 available bytes.
				if(DownloadPathUtil.getAvailableBytes() < searchFragment.selectedAudio.getTotalFileSize()*1024){
					searchFragment.showToast(searchFragment.getString(R.string.space_isfull_download));
					return;
				}
				// The item is marked pending and its operation type is set to "downloaded" before
				// it is saved locally and passed to DownloadService in the "download_audio" extra.
				searchFragment.selectedAudio.setDownLoadStatus(DownloadActions.STATUS_PENDING);
				searchFragment.selectedAudio.setOperationType("downloaded");
				LocalDataStore.getInstance().insertAudioItem(searchFragment.selectedAudio);
				Intent intent = new Intent(searchFragment.getActivity(),DownloadService.class);
				intent.putExtra("download_audio",searchFragment.selectedAudio);
				intent.setAction(DownloadActions.ACTION_START_DOWNLOAD);
				searchFragment.getActivity().startService(intent);
			}else{
				searchFragment.showToast(searchFragment.getString(R.string.download_tip));
				return;
			}
			searchFragment.showToast(searchFragment.getString(R.string.download_tip2));
			searchFragment.adapter.setMenuState(false, searchFragment.selectedPosition, searchFragment.selectedFlag);
			searchFragment.adapter.notifyDataSetChanged();
			break;
		case 204: // 点击收藏
			searchFragment.messageData = msg.getData();
			searchFragment.selectedPosition = searchFragment.messageData.getInt("mInt");
			searchFragment.selectedFlag = searchFragment.messageData.getBoolean("mBoolean");
			searchFragment.selectedAudio = searchFragment.audioItems.get(searchFragment.selectedPosition);
			FavoriteUtils.toggleFavorite(searchFragment.selectedAudio);
			searchFragment.adapter.setMenuState(false, searchFragment.selectedPosition, searchFragment.selectedFlag);
			searchFragment.adapter.notifyDataSetChanged();
			break;
		// The voice and search result codes all go to handleSearchMessage, which receives the
		// whole message.
		case SearchFragment.VOICE_REQUEST:
			searchFragment.handleSearchMessage(msg);
			break;
		case 301:
			searchFragment.handleSearchMessage(msg);
			break;
		case 302:
			searchFragment.handleSearchMessage(msg);
			break;
		default:
			break;
		}

	}

}
