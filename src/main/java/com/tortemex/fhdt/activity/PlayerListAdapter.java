/*
 * Backs the player screen's list. The top rows form a fixed header: cover and progress, playback
 * controls, the owning program (non-music items only) and the tab group. The rows below come from
 * whichever activity list the current tab selects. getCount, getItem and getItemViewType all work
 * out positions from the same two inputs, whether activity.currentItem() is a Music and
 * activity.currentTab, so their offsets must agree. getView inflates one layout per view type and
 * binds data to it. The single-instance header rows put their views into activity fields, which
 * the activity then updates directly. The click listeners built here call back into the activity
 * through this adapter.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.Parent;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.CircleImageView;
import com.tortemex.fhdt.view.RowTypeCheck;

public class PlayerListAdapter extends BaseAdapter implements RowTypeCheck{

     /**
      * Holds every piece of state the adapter reads: current item, current tab, the three lists,
      * play index, image loader and the header view fields it fills. The click listeners reach the
      * activity through this field.
      */
     final NewPlayerActivity activity;

    public PlayerListAdapter(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The header is 3 rows for a Music item (cover, controls, tabs) and 4 otherwise, because
        // non-music items add a program row. A null list adds nothing, so only the header is
        // shown. For example, a non-music item on the playlist tab with 10 entries gives 4 + 10 =
        // 14 rows.
        PlayableAudio currentAudio = activity.currentItem();
        int count = 3;
        if (activity.currentTab == NewPlayerActivity.TAB_PLAYLIST) {
            if (currentAudio instanceof Music) {
                count = 3;
                if (activity.playList != null) {
                    count = count + activity.playList.size();
                }
            } else {
                count = 4;
                if (activity.playList != null) {
                    count = count + activity.playList.size();
                }
            }
        } else if (activity.currentTab == NewPlayerActivity.TAB_COMMENTS) {
            //评论
            if (!(currentAudio instanceof Music)) {
                // On the comments tab a non-music item gets a fifth header row, the comment input,
                // but only once commentItems is non-null. With 6 comments that is 5 + 6 = 11 rows;
                // with a null list it is 4 rows and no input row. A Music item keeps the default
                // of 3, so it never shows comment rows.
                count = 4;
                if (activity.commentItems != null) {
                    count = 5 + activity.commentItems.size();
                }
            }
        } else {
            //相关内容
            if (currentAudio instanceof Music) {
                count = 3;
                if (activity.sceneList != null) {
                    count = count + activity.sceneList.size();
                }
            } else {
                count = 4;
                if (activity.relatedPrograms != null) {
                    count = count + activity.relatedPrograms.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Header rows return null. A list row maps back to its list index by subtracting the
        // header size: for a non-music item on the playlist tab, position 4 gives playList.get(0),
        // and for a Music item position 3 does.
        PlayableAudio currentAudio = activity.currentItem();
        int offset = 4;
        if (currentAudio instanceof Music) {
            offset = 3;
        }
        if (activity.currentTab == NewPlayerActivity.TAB_PLAYLIST) {
            if (position < offset) {
                return null;
            } else {
                return activity.playList.get(position - offset);
            }
        } else if (activity.currentTab == NewPlayerActivity.TAB_COMMENTS) {
            // The comments tab always uses an offset of 5, the four header rows plus the input
            // row, so position 5 is commentItems.get(0).
            if (position < 5) {
                return null;
            } else {
                return activity.commentItems.get(position - 5);
            }
        } else {
            if (position < offset) {
                return null;
            } else {
                // On the related tab, Music reads sceneList and other items read relatedPrograms,
                // the same list getCount sized.
                if (currentAudio instanceof Music) {
                    return activity.sceneList.get(position - offset);
                } else {
                    return activity.relatedPrograms.get(position - offset);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across tab switches or list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        View view = convertView;
        AudioViewHolder audioViewHolder = null;
        ProgramViewHolder programViewHolder = null;
        SceneViewHolder sceneViewHolder = null;
        CommentViewHolder commentHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0: {
                    // The cover row exists once, so its views go straight into activity fields.
                    // The seek bar listener and the control panel touch listener are attached only
                    // here, at inflation time.
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_cover, null);
                    activity.thumbnail = view.findViewById(R.id.player_bg);
                    activity.controlPanel = view
                            .findViewById(R.id.music_widget);
                    activity.controlPanel.setOnTouchListener(activity.touchListener);
                    activity.coverImage = view.findViewById(
                            R.id.songsterlogo);
                    activity.songNameView = view
                            .findViewById(R.id.songname);
                    activity.albumNameView = view
                            .findViewById(R.id.albumname);
                    activity.singerNameView = view
                            .findViewById(R.id.songstername);
                    activity.seekBar = view
                            .findViewById(R.id.play_progress);
                    activity.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(activity));
                    activity.positionView = view.findViewById(R.id.current_time);
                    activity.durationView = view.findViewById(R.id.total_time);
                    // The cover row's height comes from activity.computeListHeight() rather than
                    // from the layout file. The params are the AbsListView kind because the row is
                    // a child of the list.
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            activity.computeListHeight());
                    view.setLayoutParams(param);
                    break;
                }
                case 1: {
                    // The control row gets no holder; its buttons are looked up again on every
                    // bind in the second pass.
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_control, null);
                    break;
                }
                case 2: {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_program, null);
                    programViewHolder = new ProgramViewHolder(this.activity);
                    programViewHolder.cover = view
                            .findViewById(R.id.program_logo);
                    programViewHolder.title = view
                            .findViewById(R.id.program_name);
                    programViewHolder.favButton = view
                            .findViewById(R.id.subscribe);
                    programViewHolder.favLabel = view
                            .findViewById(R.id.subscribe_label);
                    programViewHolder.subscriberCount = view
                            .findViewById(R.id.subscribe_num);
                    view.setTag(programViewHolder);
                    break;
                }
                case 3: {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_tabs, null);
                    // The tabs layout's root is the RadioGroup itself, and the activity is its
                    // checked-change listener.
                    activity.tabGroup = (RadioGroup) view;
                    activity.tabGroup.setOnCheckedChangeListener(activity);
                    activity.commentTabButton = view.findViewById(R.id.comment_btn);
                    break;
                }
                case 4: {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_audio, null);
                    audioViewHolder = new AudioViewHolder(activity);
                    audioViewHolder.title = view.findViewById(R.id.audio_name);
                    audioViewHolder.listenCount = view.findViewById(R.id.play_count);
                    audioViewHolder.duration = view.findViewById(R.id.duration);
                    audioViewHolder.playingIcon = view.findViewById(R.id.playing);
                    view.setTag(audioViewHolder);
                    break;
                }
                case 5: {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_related, null);
                    sceneViewHolder = new SceneViewHolder(activity);
                    sceneViewHolder.cover = view
                            .findViewById(R.id.program_logo);
                    sceneViewHolder.title = view
                            .findViewById(R.id.program_name);
                    sceneViewHolder.subtitle = view
                            .findViewById(R.id.subscribe_num);
                    sceneViewHolder.countText = view
                            .findViewById(R.id.subscribe_count);
                    view.setTag(sceneViewHolder);
                    break;
                }
                case 6: {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_comment_input, null);
                    // The input, submit button and count label are stored on the activity.
                    // ReplyClickListener focuses this input, and the bind step below attaches the
                    // submit listener.
                    activity.commentInput = view.findViewById(R.id.publish_content);
                    activity.submitButton = view.findViewById(R.id.publish_btn);
                    activity.commentCountText = view.findViewById(R.id.tv_adapter_player_cooment_num);
                    break;
                }
                case 7: {
                    commentHolder = new CommentViewHolder(activity);
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_comment, null);
                    commentHolder.fromView= view.findViewById(R.id.ipfrom_txt);
                    commentHolder.avatar= view.findViewById(R.id.comment_usericon);
                    commentHolder.contentView = view.findViewById(R.id.content_txt);
                    commentHolder.timeView = view.findViewById(R.id.update_txt);
                    commentHolder.nameView= view.findViewById(R.id.uname_txt);
                    commentHolder.replyButton = view.findViewById(R.id.iv_reply);
                    commentHolder.replyContainer= view.findViewById(R.id.parentList);
                    view.setTag(commentHolder);
                    break;
                }
            }
        } else {
            // A recycled view already has the right layout, because recycling stays within one
            // type. Holder types only need to read the tag, and rows whose views live in activity
            // fields need nothing. Type 1 is inflated again even when a view is offered.
            switch (type) {
                case 0: {
                    break;
                }
                case 1: {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_player_control, null);
                    break;
                }
                case 2: {
                    programViewHolder = (ProgramViewHolder) view.getTag();
                    break;
                }
                case 3: {
                    break;
                }
                case 4: {
                    audioViewHolder = (AudioViewHolder) view.getTag();
                    break;
                }
                case 5: {
                    sceneViewHolder = (SceneViewHolder) view.getTag();
                    break;
                }
                case 6: {
                    break;
                }
                case 7: {
                    commentHolder = (CommentViewHolder) view.getTag();
                    break;
                }
            }
        }

        // The item is null for every header row, so only list rows bind from it.
        Object item = getItem(position);
        PlayableAudio currentAudio = activity.currentItem();
        switch (type) {
            case 0: {
                // The cover bitmap is set only when there is no drawable, no bitmap, or a bitmap
                // that is not equal to activity.coverBitmap. This means rebinding the row leaves
                // an unchanged image in place.
                if (activity.coverBitmap != null) {
                    BitmapDrawable drawable = (BitmapDrawable) activity.thumbnail.getDrawable();
                    if (drawable == null) {
                        activity.thumbnail.setImageBitmap(activity.coverBitmap);
                    } else {
                        Bitmap oldBitmap = drawable.getBitmap();
                        if (oldBitmap == null) {
                            activity.thumbnail.setImageBitmap(activity.coverBitmap);
                        } else {
                            if (!oldBitmap.equals(activity.coverBitmap)) {
                                activity.thumbnail.setImageBitmap(activity.coverBitmap);
                            }
                        }
                    }
                }
                // An AudioItem hides the music control panel, and a Music shows it with album art,
                // song, album and singer. Any other type, or null, leaves the panel as it was.
                if (currentAudio != null) {
                    if (currentAudio instanceof AudioItem) {
                        if (activity.controlPanel.getVisibility() != View.GONE) {
                            activity.controlPanel.setVisibility(View.GONE);
                        }
                    } else if (currentAudio instanceof Music) {
                        if (activity.controlPanel.getVisibility() != View.VISIBLE) {
                            activity.controlPanel.setVisibility(View.VISIBLE);
                        }
                        Music music = (Music) currentAudio;
                        // The default image and imageSize belong to the activity and are shared.
                        // Width and height are therefore set just before each displayImage call.
                        activity.imageLoader.setDefaultImage(R.drawable.default_music);
                        activity.imageSize.imageWidth = (int) activity.getResources()
                                .getDimension(R.dimen.player_music_logo_size);
                        activity.imageSize.imageHeight = (int) activity.getResources()
                                .getDimension(R.dimen.player_music_logo_size);
                        activity.imageLoader.displayImage(music.getAlbumimg(), activity.coverImage,
                                activity.imageSize);
                        activity.songNameView.setText(music.getSongname());
                        activity.albumNameView.setText(music.getAlbumname());
                        activity.singerNameView.setText(music.getSingername());
                    }
                }
                break;
            }
            case 1: {
                //控制面板
                activity.playPauseButton = view.findViewById(R.id.playpause_button);
                activity.playPauseButton.setOnClickListener(activity);

                activity.prevButton = view.findViewById(R.id.prev_button);
                activity.prevButton.setOnClickListener(activity);

                View backButton = view.findViewById(R.id.back_button);
                backButton.setOnClickListener(activity);

                View forwardButton = view.findViewById(R.id.forward_button);
                forwardButton.setOnClickListener(activity);

                activity.nextButton = view.findViewById(R.id.next_button);
                activity.nextButton.setOnClickListener(activity);

                // The play/pause icon follows the global PlayerState, not anything held by the
                // adapter.
                if (PlayerState.isPlaying()) {
                    activity.playPauseButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.player_pause_btn));
                } else {
                    activity.playPauseButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.player_play_btn));
                }
                // Previous is enabled only past the first entry. Next is enabled only before the
                // last one: with 5 entries, playIndex 3 enables it, and 4 or any higher index
                // disables it.
                if (activity.playIndex > 0) {
                    activity.prevButton.setEnabled(true);
                } else {
                    activity.prevButton.setEnabled(false);
                }
                if (activity.playIndex < activity.playList.size() - 1) {
                    activity.nextButton.setEnabled(true);
                } else if (activity.playIndex == activity.playList.size() - 1) {
                    activity.nextButton.setEnabled(false);
                } else {
                    activity.nextButton.setEnabled(false);
                }
                break;
            }
            case 2: {
                // The program row is filled only for an AudioItem; for any other item it keeps its
                // previous content.
                if (currentAudio != null) {
                    if (currentAudio instanceof AudioItem) {
                        AudioItem audioItem = (AudioItem) currentAudio;
                        programViewHolder.title.setText(audioItem.getProgramName());
                        // The title colour is reset to grey first, so an unsubscribed bind clears
                        // the red left by an earlier subscribed one.
                        programViewHolder.title.setTextColor(Color.parseColor("#444343"));
                        activity.imageSize.imageWidth = (int) activity.getResources().getDimension(R.dimen.player_program_logo_size);
                        activity.imageSize.imageHeight = (int) activity.getResources().getDimension(R.dimen.player_program_logo_size);
                        activity.imageLoader.displayImage(audioItem.getProgramlogo(), programViewHolder.cover,
                                activity.imageSize);
                        // When the category id is 3, the subscribe button, label and count are
                        // made INVISIBLE, which keeps their layout space. Otherwise they are shown
                        // with the formatted subscriber count.
                        if (audioItem.getCategoryid() == 3) {
                            programViewHolder.favButton.setVisibility(View.INVISIBLE);
                            programViewHolder.favLabel.setVisibility(View.INVISIBLE);
                            programViewHolder.subscriberCount.setVisibility(View.INVISIBLE);
                        } else {
                            programViewHolder.favButton.setVisibility(View.VISIBLE);
                            programViewHolder.favLabel.setVisibility(View.VISIBLE);
                            programViewHolder.subscriberCount.setVisibility(View.VISIBLE);
                            programViewHolder.subscriberCount.setText(DeviceInfoUtil
                                    .getInstance().formatCount(audioItem.getFavnum()) + "人订阅");
                            // Subscription state comes from programListManager, with the item's
                            // own isfav value passed as the fallback. A result of 1 gives a red
                            // title and the filled icon; any other value gives the plain icon.
                            if (activity.programListManager.getFavoriteOrDefault(audioItem.getProgramid(), audioItem.getIsfav()) ==
                                    1) {
                                //已订阅
                                programViewHolder.title.setTextColor(activity.getResources()
                                        .getColor(R.color.red_color));
                                programViewHolder.favButton.setImageDrawable(programViewHolder
                                        .favButton.getResources().getDrawable(R.drawable.channel_fav_h));
                            } else {
                                //未订阅
                                programViewHolder.favButton.setImageDrawable(programViewHolder
                                        .favButton.getResources().getDrawable(R.drawable.channel_fav_norm));
                            }
                            // A new listener is made on each bind, so it always acts on the item
                            // bound at that moment.
                            programViewHolder.favButton.setOnClickListener(new SubscribeClickListener(this, audioItem));
                        }
                    }
                }
                break;
            }
            case 3: {
                // The comments tab button is visible only for an AudioItem, which fits getCount
                // giving Music no comment rows.
                if (activity.currentItem() != null && activity.currentItem() instanceof AudioItem) {
                    activity.commentTabButton.setVisibility(View.VISIBLE);
                } else  {
                    activity.commentTabButton.setVisibility(View.GONE);
                }
                break;
            }
            case 4: {
                if (item != null) {
                    if (item instanceof AudioItem) {
                        AudioItem audioItem = (AudioItem) item;
                        audioViewHolder.listenCount.setVisibility(View.VISIBLE);
                        audioViewHolder.listenCount.setText(DeviceInfoUtil.getInstance()
                                .formatCount(audioItem.getListenNum()));
                        audioViewHolder.title.setText(audioItem.getAudioName());
                        audioViewHolder.duration.setVisibility(View.VISIBLE);
                        audioViewHolder.duration.setText(audioItem.getAudioDuration());
                        // A row counts as current when the playing id equals the item's id as
                        // text; for example, audio id 42 matches "42".
                        if (currentAudio != null && currentAudio.getPlayAudioId()
                                .equals(audioItem.getAudioId() + "")) {
                            //本集
                            audioViewHolder.playingIcon.setVisibility(View.VISIBLE);
                            // The current row shows the animated icon, which runs only while
                            // PlayerState reports playing.
                            audioViewHolder.playingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.audio_playing_anim));
                            Drawable drawable = audioViewHolder.playingIcon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                if (PlayerState.isPlaying()) {
                                    animationDrawable.start();
                                } else {
                                    animationDrawable.stop();
                                }
                            }
                        } else {
                            // Any animation left from when a recycled view was the current row is
                            // stopped first. After that, audio that LocalDataStore records as
                            // "played" hides the icon, and unplayed audio shows the static stop
                            // icon.
                            Drawable drawable = audioViewHolder.playingIcon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.stop();
                            }
                            if (LocalDataStore.getInstance().
                                    hasAudioOperation(audioItem.getAudioId(), "played")) {
                                audioViewHolder.playingIcon.setVisibility(View.INVISIBLE);
                            } else {
                                audioViewHolder.playingIcon.setVisibility(View.VISIBLE);
                                audioViewHolder.playingIcon.setImageDrawable(activity.getResources()
                                        .getDrawable(R.drawable.audio_playing_anim_stop));
                            }
                        }
                    } else if (item instanceof Music) {
                        // Music rows hide the listen count and duration. They follow the same
                        // current/played logic, matched by song id and checked with hasMusic.
                        Music music = (Music) item;
                        audioViewHolder.listenCount.setVisibility(View.GONE);
                        audioViewHolder.duration.setVisibility(View.GONE);
                        audioViewHolder.title.setText(music.getSongname());
                        if (currentAudio != null && currentAudio.getPlayAudioId()
                                .equals(music.getSongid() + "")) {
                            //本集
                            audioViewHolder.playingIcon.setVisibility(View.VISIBLE);
                            audioViewHolder.playingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.audio_playing_anim));
                            Drawable drawable = audioViewHolder.playingIcon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                if (PlayerState.isPlaying()) {
                                    animationDrawable.start();
                                } else {
                                    animationDrawable.stop();
                                }
                            }
                        } else {
                            Drawable drawable = audioViewHolder.playingIcon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.stop();
                            }
                            if (LocalDataStore.getInstance().hasMusic(music.getSongid(),
                                    "played")) {
                                audioViewHolder.playingIcon.setVisibility(View.INVISIBLE);
                            } else {
                                audioViewHolder.playingIcon.setVisibility(View.VISIBLE);
                                audioViewHolder.playingIcon.setImageDrawable(activity.getResources()
                                        .getDrawable(R.drawable.audio_playing_anim_stop));
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                if (item != null) {
                    // Type 5 serves both related lists. RelProgram rows show the program name and
                    // subscriber count; Scene rows show a description and hide the count.
                    if (item instanceof RelProgram) {
                        //相关内容
                        RelProgram relProgram = (RelProgram) item;
                        sceneViewHolder.title.setText(relProgram.getTitle());
                        sceneViewHolder.subtitle.setText(relProgram.getProgramname());
                        sceneViewHolder.countText.setVisibility(View.VISIBLE);
                        sceneViewHolder.countText.setText(DeviceInfoUtil.getInstance()
                                .formatCount(relProgram.getFavnum()) + "人订阅");
                        activity.imageSize.imageWidth = (int) activity.getResources()
                                .getDimension(R.dimen.player_program_logo_size);
                        activity.imageSize.imageHeight = (int) activity.getResources()
                                .getDimension(R.dimen.player_program_logo_size);
                        activity.imageLoader.displayImage(relProgram.getProgramlogo(), sceneViewHolder.cover,
                                activity.imageSize);
                    } else if (item instanceof Scene) {
                        //相关场景
                        Scene scene = (Scene) item;
                        sceneViewHolder.title.setText(scene.getTitle());
                        sceneViewHolder.subtitle.setText(scene.getDescription());
                        // Scenes have no count, and INVISIBLE keeps the row layout the same as for
                        // programs.
                        sceneViewHolder.countText.setVisibility(View.INVISIBLE);
                        activity.imageSize.imageWidth = (int) activity.getResources().getDimension(R.dimen.player_program_logo_size);
                        activity.imageSize.imageHeight = (int) activity.getResources().getDimension(R.dimen.player_program_logo_size);
                        activity.imageLoader.displayImage(scene.getImage(), sceneViewHolder.cover,
                                activity.imageSize);
                    }
                }
                break;
            }
            case 6: {
                // The submit listener is rebuilt on every bind with the current audio, so a
                // submission uses the item that was playing when the row was last bound.
                activity.submitButton.setOnClickListener(new AudioCommentClickListener(this, currentAudio));
                if (currentAudio != null) {
                    if (currentAudio instanceof AudioItem) {
                        AudioItem audioItem = (AudioItem) currentAudio;
                        // The count text is updated only for an AudioItem; otherwise the previous
                        // text stays.
                        activity.commentCountText.setText("共收到" + audioItem.getCommentNum() + "条评论");
                    }
                }
                break;
            }
            case 7: {
                // Comments are read with the same position - 5 mapping as getItem. Any exception
                // thrown while binding is caught and printed, and the row keeps whatever it showed
                // before.
                try {
                    Object commentObject = activity.commentItems.get(position - 5);
                    if (commentObject instanceof Comment) {
                        //普通留言
                        Comment comment = (Comment) commentObject;
                        commentHolder.fromView.setTextColor(Color.parseColor("#6d6d6d"));
                        commentHolder.fromView.setText(comment.getIp_from() + "网友:");
                        commentHolder.timeView.setText(TimeFormatter.formatRelativeTime(comment.getLast_update_time()));
                        commentHolder.nameView.setText(comment.getUname());
                        commentHolder.contentView.setText(comment.getComment_contents());
                        // Replies are rebuilt on every bind: the container is cleared, then one
                        // child row is inflated for each parent. Each child is numbered from 1 by
                        // its index in the parent list.
                        if (comment.getParent() != null && comment.getParent().size() != 0) {
                            //对其他评论的回复
                            commentHolder.replyContainer.setVisibility(View.VISIBLE);
                            commentHolder.replyContainer.removeAllViews();
                            for (Parent parent : comment.getParent()) {
                                RelativeLayout replyView = (RelativeLayout) activity.getLayoutInflater().
                                        inflate(R.layout.adapter_player_comment_parent, null);
                                TextView item_comment_parent_from = (TextView) replyView.
                                        findViewById(R.id.ipfrom_txt);
                                TextView item_comment_parent_contents = (TextView) replyView.
                                        findViewById(R.id.content_txt);
                                TextView item_comment_parent_index = (TextView) replyView.
                                        findViewById(R.id.update_txt);
                                TextView item_comment_parent_name = (TextView) replyView.
                                        findViewById(R.id.uname_txt);
                                item_comment_parent_from.setText(parent.getIp_from() + "网友:");
                                item_comment_parent_index.setText(
                                        String.valueOf(comment.getParent().indexOf(parent) + 1));
                                item_comment_parent_name.setText(parent.getUname());
                                item_comment_parent_contents.setText(parent.getComment_contents());
                                commentHolder.replyContainer.addView(replyView);
                            }
                        } else {
                            //没有回复
                            commentHolder.replyContainer.setVisibility(View.GONE);
                        }
                        commentHolder.replyButton.setVisibility(View.VISIBLE);
                        // Only an approved Comment gets a reply button, and its listener makes
                        // that comment the reply target.
                        commentHolder.replyButton.setOnClickListener(new ReplyClickListener(this, comment));
                    } else if (commentObject instanceof NoPass) {
                        NoPass noPass = (NoPass) commentObject;
                        // A NoPass entry shows a red "under review" label and no user name. Its
                        // reply button is hidden, but any parent replies are still listed.
                        commentHolder.fromView.setText("您的评论正在审核中...");
                        commentHolder.fromView.setTextColor(Color.parseColor("red"));
                        commentHolder.timeView.setText(TimeFormatter.formatRelativeTime(noPass.getLast_update_time()));
                        commentHolder.nameView.setText("");
                        commentHolder.contentView.setText(noPass.getComment_contents());
                        if (noPass.getParent() != null && noPass.getParent().size() != 0) {
                            commentHolder.replyContainer.setVisibility(View.VISIBLE);
                            commentHolder.replyContainer.removeAllViews();
                            //对其他评论的回复
                            for (Parent parent : noPass.getParent()) {
                                RelativeLayout replyView = (RelativeLayout) activity.getLayoutInflater().
                                        inflate(R.layout.adapter_player_comment_parent, null);
                                TextView item_comment_parent_from = (TextView) replyView.
                                        findViewById(R.id.ipfrom_txt);
                                TextView item_comment_parent_contents = (TextView) replyView.
                                        findViewById(R.id.content_txt);
                                TextView item_comment_parent_index = (TextView) replyView.
                                        findViewById(R.id.update_txt);
                                TextView item_comment_parent_name = (TextView) replyView.
                                        findViewById(R.id.uname_txt);
                                item_comment_parent_from.setText(parent.getIp_from() + "网友:");
                                item_comment_parent_index.setText(String.valueOf(noPass.getParent().
                                        indexOf(parent) + 1));
                                item_comment_parent_name.setText(parent.getUname());
                                item_comment_parent_contents.setText(parent.getComment_contents());
                                commentHolder.replyContainer.addView(replyView);
                            }
                        } else {
                            //没有回复
                            commentHolder.replyContainer.setVisibility(View.GONE);
                        }
                        commentHolder.replyButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return view;
    }

    @Override
    public boolean isControlsRow(int position) {
        // Position 1 is the control row in both header layouts, music and non-music.
        return position == 1;
    }

    @Override
    public int getViewTypeCount() {
        // Eight types, 0 to 7, cover every value getItemViewType returns, so the list recycles a
        // view only into a row of the same type.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Music header: 0 cover, 1 controls, 2 tabs. Non-music header: 0 cover, 1 controls, 2
        // program, 3 tabs. After the header, playlist rows are type 4, comment rows 6 and 7, and
        // related rows 5.
        int type = 0;
        if (activity.currentItem() instanceof Music) {
            if (position == 0) {
                //专辑信息
                type = 0;
            } else if (position == 1) {
                //控制面板
                type = 1;
            } else if (position == 2) {
                //单选按钮
                type = 3;
            } else {
                // For Music, every tab other than the playlist gives type 5. The comments tab adds
                // no rows here because getCount stops at 3.
                if (activity.currentTab == NewPlayerActivity.TAB_PLAYLIST) {
                    type = 4;
                } else {
                    type = 5;
                }
            }
        } else {
            if (position == 0) {
                //节目信息
                type = 0;
            } else if (position == 1) {
                //控制面板
                type = 1;
            } else if (position == 2) {
                //所属节目
                type = 2;
            } else if (position == 3) {
                //单选按钮
                type = 3;
            } else {
                if (activity.currentTab == NewPlayerActivity.TAB_PLAYLIST) {
                    type = 4;
                } else if (activity.currentTab == NewPlayerActivity.TAB_COMMENTS) {
                    // On the comments tab, position 4 is the input row and every later position is
                    // a comment row.
                    if (position == 4) {
                        type = 6;
                    } else {
                        type = 7;
                    }
                } else {
                    type = 5;
                }
            }
        }
        return type;
    }
}
