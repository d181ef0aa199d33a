/*
 * Lists favorites from LocalDataStore, mixing AudioItem and Music entries. loadFavorites rebuilds
 * the screen from the store plus selectedItems. It runs at start, on each "invalidateFav"
 * broadcast via FavChangedReceiver, after each selection change and after removal. Outside edit
 * mode a click opens NewPlayerActivity with the whole list; in edit mode clicks build the
 * selection that the delete button acts on.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.CollectAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.FavoriteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的音频与音乐，点击播放，编辑时选择并取消收藏
 */
public class NewFavActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Replaced by each loadFavorites; the adapter receives the new list through setItems.
	 */
	private List<PlayableAudio> favorites = new ArrayList<PlayableAudio>();
	/**
	 * retainAll and contains compare entries through their equals.
	 */
	private final List<PlayableAudio> selectedItems = new ArrayList<PlayableAudio>();
	private boolean editMode;
	private CollectAdapter adapter;
	private TextView editButton;
	private TextView deleteButton;
	private View bottomBar;
	private FavChangedReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_fav);
		setTitle(R.string.fav_title);
		editButton = (TextView) findViewById(R.id.edit_btn);
		editButton.setOnClickListener(this);
		bottomBar = findViewById(R.id.bottom_bar);
		deleteButton = (TextView) findViewById(R.id.rightTv);
		deleteButton.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.fav_list);
		adapter = new CollectAdapter(this, editMode, favorites, getLayoutInflater());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		receiver = new FavChangedReceiver(this);
		// Unregistered in onDestroy, so it lives exactly as long as the activity.
		registerReceiver(receiver, new IntentFilter("invalidateFav"));
		loadFavorites();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 重新读取收藏 */
	final void loadFavorites() {
		favorites = LocalDataStore.getInstance().getFavorites();
		selectedItems.retainAll(favorites);
		// An empty list leaves edit mode, which hides the bottom bar.
		if (favorites.isEmpty()) {
			editMode = false;
		}
		for (PlayableAudio item : favorites) {
			setSelected(item, selectedItems.contains(item));
		}
		adapter.setItems(favorites);
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
		editButton.setVisibility(favorites.isEmpty() ? View.GONE : View.VISIBLE);
		editButton.setText(editMode ? "取消" : "编辑");
		bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
		deleteButton.setText(selectedItems.isEmpty() ? "删除" : "删除(" + selectedItems.size() + ")");
	}

	/**
	 * AudioItem and Music keep the flag under different setters; other PlayableAudio types are
	 * left as they are.
	 */
	private static void setSelected(PlayableAudio item, boolean selected) {
		if (item instanceof AudioItem) {
			((AudioItem) item).setSelected(selected);
		} else if (item instanceof Music) {
			((Music) item).setChecked(selected);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the current list are ignored.
		if (position < 0 || position >= favorites.size()) {
			return;
		}
		PlayableAudio item = favorites.get(position);
		if (editMode) {
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			} else {
				selectedItems.add(item);
			}
			loadFavorites();
		} else {
			Intent intent = new Intent(this, NewPlayerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putInt("play_type", 2);
			// A copy is sent, so the player gets the list as it stood at the click; play_index is
			// the clicked position, so 2 starts at the third favorite.
			bundle.putSerializable("play_list", new ArrayList<PlayableAudio>(favorites));
			bundle.putInt("play_index", position);
			bundle.putBoolean("needLoadPlayList", false);
			bundle.putString("source", "collect");
			bundle.putInt("objectid", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			editMode = !editMode;
			selectedItems.clear();
			loadFavorites();
			break;
		case R.id.rightTv:
			if (selectedItems.isEmpty()) {
				showToast("您没有选择要删除的内容");
				break;
			}
			// Toggles each selected entry, all of which came from getFavorites; types other than
			// AudioItem and Music are skipped.
			for (PlayableAudio item : new ArrayList<PlayableAudio>(selectedItems)) {
				if (item instanceof AudioItem) {
					FavoriteUtils.toggleFavorite((AudioItem) item);
				} else if (item instanceof Music) {
					FavoriteUtils.toggleFavorite((Music) item);
				}
			}
			// The selection and edit mode are reset before the reread, so the page returns to its
			// normal view.
			selectedItems.clear();
			editMode = false;
			loadFavorites();
			showToast(getString(R.string.fav_del_success));
			break;
		}
	}
}
