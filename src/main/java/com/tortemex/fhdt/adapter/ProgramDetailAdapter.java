/*
 * Feeds a ListView with a program's detail page. It shows one header row with thumbnail, title,
 * host, subscription or update line, buy button and favorite icon, then a download-all button row,
 * then a description row with expandable intro, episode count and sort button, then one row per
 * audio item. Rows are recycled per view type, and each holder keeps the child views found at
 * inflation. Taps never act here: each listener turns them into a message code on the shared
 * handler, whose owner is left to act. Playback highlighting reads the global PlayerState, while
 * played and downloaded marks come from LocalDataStore.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.ExpandableTextView;

import java.util.List;

/** 
 * @Description The program detail ListView Adapter
 */ 
public class ProgramDetailAdapter extends BaseAdapter {   
	
	/**
	 * Must match the distinct values getItemViewType returns (0 to 3); ListView keeps one recycle
	 * pool per type, and a type outside 0 to count-1 breaks recycling.
	 */
	private final int typeCount = 4;
	/**
	 * Types are fixed by position: 0 is the header, 1 the button row, 2 the description, and 3 and
	 * up are audio items; see getItemViewType.
	 */
	private final int typeProgramHeader = 0;
	private final int typeAudio = 1;
	private final int typeButton = 2;
	private final int typeDescription = 3;
	
	/**
	 * Read without null checks when the header, button and description rows are bound. getCount
	 * returns 0 while it is null, so no rows are requested then.
	 */
	private Program program;
	/**
	 * Held by reference, so changes the caller makes to the list show up after
	 * notifyDataSetChanged.
	 */
	private List<AudioItem> audioItems;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ProgramListManager favoriteManager;
	/**
	 * Queried on every audio-row bind for the "played" and "downloaded" operations recorded per
	 * audio id.
	 */
	private LocalDataStore playStore;
	/**
	 * Package-private so the click listeners in this package can post to it; the listeners wired
	 * here use codes 1, 2, 9, 10, 12 and 13.
	 */
	Handler handler;
 
	public ProgramDetailAdapter(Program program, List<AudioItem> audioItems, LocalDataStore playStore, Handler handler, ImageLoader imageLoader, ProgramListManager favoriteManager) {
		this.program = program;
		this.audioItems = audioItems;
		this.playStore = playStore;
		this.handler = handler;
		inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		this.favoriteManager = favoriteManager;
	}   
	
	/**
	 * Only a later notifyDataSetChanged redraws rows. The header thumbnail width, the button row's
	 * enabled state and the description text are set only when those rows are first inflated.
	 */
	public void setProgram(Program program) {
		this.program = program;
	}
	
	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	@Override
	public int getCount() {
		// Three fixed rows precede the audio rows, and nothing is shown while the program is null
		// or there are no audio items; for example, 5 items give 8 rows, with audio at positions 3
		// to 7.
		if (program != null && audioItems != null && audioItems.size() != 0)
			return 3+audioItems.size();
		return 0; 
	}

	@Override
	public Object getItem(int position) {
		// Only audio rows map to data: position p reads audioItems.get(p - 3), so position 3 is
		// the first item; the three fixed rows return null.
		if (getItemViewType(position) == typeAudio)
			return audioItems.get(position-3);
		else 
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * type 0 表示节目信息 type 1,表示音频项 type 2,表示一个button type 3,表示节目介绍
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only the holder matching this row's type is filled below; the other stays null and is
		// not read.
		ProgramHeaderHolder programHeaderHolder = null;
		AudioItemHolder audioItemHolder = null;
		int itemType = getItemViewType(position);
		// A fresh row is inflated and its holder built. A recycled convertView already has the
		// right layout, because ListView only hands back views from the same type's pool.
		if (convertView == null) {
			switch (itemType) {
			case typeProgramHeader:
				convertView = inflater
						.inflate(R.layout.layout_program_header, parent,false);
				// The holder is saved as the view's tag so a recycled header skips the
				// findViewById lookups.
				programHeaderHolder = new ProgramHeaderHolder(this);
				programHeaderHolder.thumb = (ImageView) convertView
						.findViewById(R.id.imageview_thumb);
				programHeaderHolder.titleText = (TextView) convertView
						.findViewById(R.id.txtTitle);
				programHeaderHolder.composer = (TextView) convertView
						.findViewById(R.id.txtComposer);
				programHeaderHolder.updateText = (TextView) convertView.findViewById(R.id.txtUpdate);
				programHeaderHolder.collectIcon = (ImageView) convertView.findViewById(R.id.imageview_favIcon);
				programHeaderHolder.collectLabel = (TextView) convertView.findViewById(R.id.txtFavLabel);
				programHeaderHolder.buyButton = (Button) convertView.findViewById(R.id.btnBuy);
				// The thumbnail width is chosen once, here: category 3 uses the
				// program_thumb_width_sf dimension and other categories program_thumb_width. A
				// recycled header keeps the width it got at inflation.
				if (program != null) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) programHeaderHolder.thumb.getLayoutParams();
					if (program.getCategoryid() == 3)
						lp.width = (int) programHeaderHolder.thumb.getResources().getDimension(R.dimen.program_thumb_width_sf);
					else 
						lp.width = (int) programHeaderHolder.thumb.getResources().getDimension(R.dimen.program_thumb_width);
					programHeaderHolder.thumb.setLayoutParams(lp);
				}
				convertView.setTag(programHeaderHolder);
				break;

			case typeAudio:
				convertView = inflater.inflate(R.layout.layout_program_audio_item, parent,false);
				audioItemHolder = new AudioItemHolder(this);
				audioItemHolder.nameText = (TextView) convertView.findViewById(R.id.item_audio_name);
				audioItemHolder.playingIcon = (ImageView) convertView.findViewById(R.id.playingIcon);
				audioItemHolder.controlsLayout = (LinearLayout) convertView.findViewById(R.id.controlsLayout);
				audioItemHolder.controlsLayout.setVisibility(View.VISIBLE);
				audioItemHolder.buttonIcon = (ImageView) convertView.findViewById(R.id.buttonIcon);
				audioItemHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.downloadIcon);
				audioItemHolder.unplayedDot = (ImageView) convertView.findViewById(R.id.unplayed_dot);
				audioItemHolder.durationText = (TextView) convertView.findViewById(R.id.audioDuration);
				audioItemHolder.listenCountText = (TextView) convertView.findViewById(R.id.txtCount);
				audioItemHolder.updateTimeText = (TextView) convertView.findViewById(R.id.played_percent);
				convertView.setTag(audioItemHolder);
				break;

			case typeButton:
				// The button and description rows are inflated with a null parent and get no tag
				// or holder; the reuse branch below leaves them as they were, so they are
				// configured only here.
				convertView = inflater.inflate(R.layout.layout_program_header_button, null);
				RelativeLayout l = (RelativeLayout) convertView.findViewById(R.id.btnDown);
				// The download-all row is enabled for a free program (charge type 0) or a charged
				// program that has been bought (isbuy not 0), and disabled for a charged, unbought
				// one.
				l.setOnClickListener(new DownloadAllClickListener(this));
				//如果是收费节目没有购买,按钮不可用
				if (program.getChargeActualType() == 0) {
					l.setEnabled(true);
				} else {
					if (program.getIsbuy() == 0) {
						l.setEnabled(false);
					} else {
						l.setEnabled(true);
					}
				}
				break;

			case typeDescription:
				convertView = inflater.inflate(R.layout.layout_program_description, null);
				ExpandableTextView introText = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
				// A null or empty intro falls back to a fixed placeholder text.
				introText.setText(TextUtils.isEmpty(program.getIntroduce()) ? "暂无简介" : program.getIntroduce());
				TextView descriptionTitle = (TextView) convertView.findViewById(R.id.array_items_descrotion);
				// The title is the all_j format string filled with the program's total episode
				// count.
				descriptionTitle.setText(FMApplication.getInstance().getString(R.string.all_j,program.getTotalNum()));
				TextView sortButton = (TextView) convertView.findViewById(R.id.imgBtn);
				sortButton.setOnClickListener(new SortClickListener(this));
			} 
		} else {
			switch (itemType) {
			case typeProgramHeader:
				programHeaderHolder = (ProgramHeaderHolder) convertView.getTag();
				break;
			case typeAudio:
				audioItemHolder = (AudioItemHolder) convertView.getTag();
				break;
			case typeButton:
				break;
			}
		}

		// Binding runs for fresh and recycled rows alike, but only header and audio rows are
		// rebound here.
		switch (itemType) {
		case typeProgramHeader:
			// Header fields are reset on every bind because a recycled header may have shown other
			// data.
			imageLoader.displayImage(program.getThumbimg(), programHeaderHolder.thumb);
			programHeaderHolder.titleText.setText(program.getProgramName());
			programHeaderHolder.composer.setText(program.getCompere());
			// Category 3 shows the update time; other categories show the formatted favorite count
			// followed by a subscriber label.
			if (program.getCategoryid() == 3)
				programHeaderHolder.updateText.setText("更新于:"+program.getUpdateTime());
			else 
				programHeaderHolder.updateText.setText(DeviceInfoUtil.getInstance().formatCount(program.getFavNum())+"人订阅");
			// The buy button appears only for a charged program (charge type not 0) that is not
			// bought (isbuy 0), and its listener is attached only in that case; free or bought
			// programs hide it.
			if (program.getChargeActualType() == 0) {
				programHeaderHolder.buyButton.setVisibility(View.GONE);
			} else if (program.getIsbuy() == 0) {
				programHeaderHolder.buyButton.setVisibility(View.VISIBLE);
				programHeaderHolder.buyButton.setOnClickListener(new BuyClickListener(this));
			} else {
				programHeaderHolder.buyButton.setVisibility(View.GONE);
			}
			
			// Category 3 hides the favorite icon and label. Other categories show the filled or
			// outline icon from favoriteManager's state, where 1 means favorited.
			if (program.getCategoryid() == 3) {
				programHeaderHolder.collectIcon.setVisibility(View.GONE);
				programHeaderHolder.collectLabel.setVisibility(View.GONE);
			} else {			
				programHeaderHolder.collectIcon.setVisibility(View.VISIBLE);
				programHeaderHolder.collectLabel.setVisibility(View.VISIBLE);
				int favFlag = favoriteManager.getFavoriteState(program);
				if(favFlag==1){
					programHeaderHolder.collectIcon.setImageDrawable(programHeaderHolder.collectIcon.getResources().getDrawable(R.drawable.ic_detail_favorite));
				}else {
					programHeaderHolder.collectIcon.setImageDrawable(programHeaderHolder.collectIcon.getResources().getDrawable(R.drawable.ic_detail_favnormal));
				}
			}
			// Attached even when the icon is hidden; a GONE view receives no taps.
			programHeaderHolder.collectIcon.setOnClickListener(new ProgramFavClickListener(this));
			break;

		case typeAudio:
			Object o = getItem(position);
			if (o != null && o instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) o;
				// Each bound item is marked expanded and given the program's favorite flag, so
				// these fields on the shared AudioItem objects change as rows are drawn.
				audioItem.setExpanded(true);
				audioItem.setIsfav(program.getIsFav());
				audioItemHolder.nameText.setText(audioItem.getAudioName());
				/**
				 * 如果audioItem是当前播放的音频，显示播放图标；否则隐藏
				 */
				PlayableAudio currentPlaying = PlayerState.getCurrentProgram();
				// The playing icon shows only when the player is active, the play mode is 2 or 0,
				// and the current audio's id string equals this item's id; for id 42 the
				// comparison is against "42".
				if (PlayerState.isActive() && 
						( PlayerState.getPlayMode() == 2 || PlayerState.getPlayMode() == 0 ) &&
						currentPlaying != null && currentPlaying.getPlayAudioId().equals(""+audioItem.getAudioId())) {
					audioItemHolder.playingIcon.setVisibility(View.VISIBLE);
					if (PlayerState.isPlaying()) {
						audioItemHolder.playingIcon.setBackgroundDrawable(audioItemHolder.playingIcon.getResources().getDrawable(
								R.drawable.audio_playing_anim));
						// The background is read back after setBackgroundDrawable so the
						// AnimationDrawable that gets started is the one actually attached; a
						// paused track gets the static stop drawable instead.
						AnimationDrawable anim = (AnimationDrawable) audioItemHolder.playingIcon.getBackground();
						anim.start();
					} else 
						audioItemHolder.playingIcon.setBackgroundDrawable(audioItemHolder.playingIcon.getResources().getDrawable(R.drawable.audio_playing_anim_stop));
				} else {
					// INVISIBLE rather than GONE keeps the icon's space, so the row layout does
					// not shift when playback moves to another item.
					audioItemHolder.playingIcon.setVisibility(View.INVISIBLE);
				}
				
				if (program.getChargeActualType() == 0) {
					
				} else {
					if (program.getIsbuy() == 0) {
						if (audioItem.getAllowTrialplay().equals("0")) {
						}
					} else {
						bindAudioItem(audioItemHolder, audioItem);
					}
				}
				if (audioItem.isExpanded()) {
				}
				// The unplayed dot disappears once LocalDataStore holds a "played" record for this
				// audio id.
				if (playStore.hasAudioOperation(audioItem.getAudioId(), "played"))
					audioItemHolder.unplayedDot.setVisibility(View.GONE);
				else
					audioItemHolder.unplayedDot.setVisibility(View.VISIBLE);
				audioItemHolder.durationText.setText(audioItem.getAudioDuration());
				audioItemHolder.listenCountText.setText(DeviceInfoUtil.getInstance().formatCount(audioItem.getListenNum()));
				audioItemHolder.updateTimeText.setText(TimeFormatter.formatRelativeTime(audioItem.getAudioUpdateTime()));
				// A "downloaded" record swaps in the done icon and disables it, so the download
				// listener set below gets no taps; otherwise the icon is enabled.
				if (playStore.hasAudioOperation(audioItem.getAudioId(), "downloaded")) {
					audioItemHolder.downloadIcon.setImageResource(R.drawable.ic_detail_normal_download);
					audioItemHolder.downloadIcon.setEnabled(false);
				} else {
					audioItemHolder.downloadIcon.setImageResource(R.drawable.mediaitem_download_icon);
					audioItemHolder.downloadIcon.setEnabled(true);
				}
				// Listeners are created on every bind because a recycled row may now show a
				// different item; keeping the old one would act on the wrong audio.
				audioItemHolder.downloadIcon.setOnClickListener(new AudioDownloadClickListener(this, audioItem));
				if(isFavorite(audioItem))
					audioItemHolder.buttonIcon.setImageResource(R.drawable.ic_detail_like);
				else
					audioItemHolder.buttonIcon.setImageResource(R.drawable.mediaitem_like_icon);
				audioItemHolder.buttonIcon.setVisibility(View.GONE);
				audioItemHolder.buttonIcon.setOnClickListener(new AudioLikeClickListener(this, audioItem));
			}
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Depends only on position, so it always returns 0 to 3; positions 0, 1 and 2 are the
		// fixed rows.
		if (position == 0)
			return typeProgramHeader;
		else if (position == 1)
			return typeButton;
		else if (position == 2)
			return typeDescription;
		return typeAudio;
	}
	
	private void bindAudioItem(AudioItemHolder audioItemHolder, AudioItem audioItem) {
		
	}
	
	/**
	 * Reads the stored id string under favorites_ids_key. A null or empty string gives false;
	 * otherwise the result is whether the string contains the audio id as decimal text.
	 */
	private boolean isFavorite(AudioItem audioItem){
		String ids = PreferenceHelper.getInstance().getString("favorites_ids_key");
		if(TextUtils.isEmpty(ids))
			return false;
		return ids.contains(String.valueOf(audioItem.getAudioId()));
	}
}
