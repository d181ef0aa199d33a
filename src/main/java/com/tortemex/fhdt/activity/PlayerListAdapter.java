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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

     final NewPlayerActivity activity;

    public PlayerListAdapter(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        PlayableAudio currentAudio = activity.currentItem();
        int count = 3;
        if (activity.commentTab == 0) {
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
        } else if (activity.commentTab == 2) {
            //评论
            if (!(currentAudio instanceof Music)) {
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
        PlayableAudio currentAudio = activity.currentItem();
        int offset = 4;
        if (currentAudio instanceof Music) {
            offset = 3;
        }
        if (activity.commentTab == 0) {
            if (position < offset) {
                return null;
            } else {
                return activity.playList.get(position - offset);
            }
        } else if (activity.commentTab == 2) {
            if (position < 5) {
                return null;
            } else {
                return activity.commentItems.get(position - 5);
            }
        } else {
            if (position < offset) {
                return null;
            } else {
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
                    view = activity.getLayoutInflater().inflate(2130968665, null);
                    activity.thumbnail = view.findViewById(2131493188);
                    activity.controlPanel = view
                            .findViewById(2131493189);
                    activity.controlPanel.setOnTouchListener(activity.touchListener);
                    activity.coverImage = view.findViewById(
                            2131493190);
                    activity.subtitleView = view
                            .findViewById(2131493191);
                    activity.summaryView = view
                            .findViewById(2131492997);
                    activity.hintView = view
                            .findViewById(2131493192);
                    activity.seekBar = view
                            .findViewById(2131493187);
                    activity.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(activity));
                    activity.positionView = view.findViewById(2131493193);
                    activity.durationView = view.findViewById(2131493194);
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            activity.computeListHeight());
                    view.setLayoutParams(param);
                    break;
                }
                case 1: {
                    view = activity.getLayoutInflater().inflate(2130968666, null);
                    break;
                }
                case 2: {
                    view = activity.getLayoutInflater().inflate(2130968669, null);
                    programViewHolder = new ProgramViewHolder(this.activity);
                    programViewHolder.cover = view
                            .findViewById(2131493200);
                    programViewHolder.title = view
                            .findViewById(2131493201);
                    programViewHolder.favButton = view
                            .findViewById(2131493089);
                    programViewHolder.subscriberCount = view
                            .findViewById(2131493202);
                    view.setTag(programViewHolder);
                    break;
                }
                case 3: {
                    view = activity.getLayoutInflater().inflate(2130968670, null);
                    activity.tabGroup = (RadioGroup) view;
                    activity.tabGroup.setOnCheckedChangeListener(activity);
                    activity.tabButton = (RadioButton) view.findViewById(2131493208);
                    break;
                }
                case 4: {
                    view = activity.getLayoutInflater().inflate(2130968668, null);
                    audioViewHolder = new AudioViewHolder(activity);
                    audioViewHolder.title = view.findViewById(2131493011);
                    audioViewHolder.listenCount = view.findViewById(2131493206);
                    audioViewHolder.duration = view.findViewById(2131493205);
                    audioViewHolder.cover = view.findViewById(2131493204);
                    view.setTag(audioViewHolder);
                    break;
                }
                case 5: {
                    view = activity.getLayoutInflater().inflate(2130968667, null);
                    sceneViewHolder = new SceneViewHolder(activity);
                    sceneViewHolder.cover = view
                            .findViewById(2131493200);
                    sceneViewHolder.title = view
                            .findViewById(2131493201);
                    sceneViewHolder.subtitle = view
                            .findViewById(2131493202);
                    sceneViewHolder.countText = view
                            .findViewById(2131493203);
                    view.setTag(sceneViewHolder);
                    break;
                }
                case 6: {
                    view = activity.getLayoutInflater().inflate(2130968645, null);
                    activity.commentInput = view.findViewById(2131492950);
                    activity.submitButton = view.findViewById(2131492949);
                    activity.hintText = view.findViewById(2131493120);
                    break;
                }
                case 7: {
                    commentHolder = new CommentViewHolder(activity);
                    view = activity.getLayoutInflater().inflate(2130968646, null);
                    commentHolder.fromView= view.findViewById(2131493124);
                    commentHolder.avatar= view.findViewById(2131493123);
                    commentHolder.contentView = view.findViewById(2131493127);
                    commentHolder.timeView = view.findViewById(2131493128);
                    commentHolder.nameView= view.findViewById(2131493125);
                    commentHolder.replyButton = view.findViewById(2131493129);
                    commentHolder.replyContainer= view.findViewById(2131493126);
                    view.setTag(commentHolder);
                    break;
                }
            }
        } else {
            switch (type) {
                case 0: {
                    break;
                }
                case 1: {
                    view = activity.getLayoutInflater().inflate(2130968666, null);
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

        Object item = getItem(position);
        PlayableAudio currentAudio = activity.currentItem();
        switch (type) {
            case 0: {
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
                        activity.imageLoader.setDefaultImage(2130837669);
                        activity.imageSize.imageWidth = (int) activity.getResources()
                                .getDimension(2131099731);
                        activity.imageSize.imageHeight = (int) activity.getResources()
                                .getDimension(2131099731);
                        activity.imageLoader.displayImage(music.getAlbumimg(), activity.coverImage,
                                activity.imageSize);
                        activity.subtitleView.setText(music.getSongname());
                        activity.summaryView.setText(music.getAlbumname());
                        activity.hintView.setText(music.getSingername());
                    }
                }
                break;
            }
            case 1: {
                //控制面板
                activity.timerButton = (ImageButton) view.findViewById(2131493197);
                activity.timerButton.setOnClickListener(activity);

                activity.repeatButton = (ImageButton) view.findViewById(2131493195);
                activity.repeatButton.setOnClickListener(activity);

                View listVisibilityButton = view.findViewById(2131493196);
                listVisibilityButton.setOnClickListener(activity);

                View timerVisibilityButton = view.findViewById(2131493198);
                timerVisibilityButton.setOnClickListener(activity);

                activity.modeButton = (ImageButton) view.findViewById(2131493199);
                activity.modeButton.setOnClickListener(activity);

                if (PlayerState.isPlaying()) {
                    activity.timerButton.setImageDrawable(activity.getResources().getDrawable(2130837723));
                } else {
                    activity.timerButton.setImageDrawable(activity.getResources().getDrawable(2130837720));
                }
                if (activity.playIndex > 0) {
                    activity.repeatButton.setEnabled(true);
                } else {
                    activity.repeatButton.setEnabled(false);
                }
                if (activity.playIndex < activity.playList.size() - 1) {
                    activity.modeButton.setEnabled(true);
                } else if (activity.playIndex == activity.playList.size() - 1) {
                    activity.modeButton.setEnabled(false);
                } else {
                    activity.modeButton.setEnabled(false);
                }
                break;
            }
            case 2: {
                if (currentAudio != null) {
                    if (currentAudio instanceof AudioItem) {
                        AudioItem audioItem = (AudioItem) currentAudio;
                        programViewHolder.title.setText(audioItem.getProgramName());
                        programViewHolder.title.setTextColor(Color.parseColor("#444343"));
                        activity.imageSize.imageWidth = (int) activity.getResources().getDimension(2131099657);
                        activity.imageSize.imageHeight = (int) activity.getResources().getDimension(2131099657);
                        activity.imageLoader.displayImage(audioItem.getProgramlogo(), programViewHolder.cover,
                                activity.imageSize);
                        if (audioItem.getCategoryid() == 3) {
                            programViewHolder.favButton.setVisibility(View.INVISIBLE);
                            programViewHolder.subscriberCount.setVisibility(View.INVISIBLE);
                        } else {
                            programViewHolder.favButton.setVisibility(View.VISIBLE);
                            programViewHolder.subscriberCount.setVisibility(View.VISIBLE);
                            programViewHolder.subscriberCount.setText(DeviceInfoUtil
                                    .getInstance().formatCount(audioItem.getFavnum()) + "人订阅");
                            if (activity.settings.getFavoriteOrDefault(audioItem.getProgramid(), audioItem.getIsfav()) ==
                                    1) {
                                //已订阅
                                programViewHolder.title.setTextColor(activity.getResources()
                                        .getColor(2131558410));
                                programViewHolder.favButton.setImageDrawable(programViewHolder
                                        .favButton.getResources().getDrawable(2130837839));
                            } else {
                                //未订阅
                                programViewHolder.favButton.setImageDrawable(programViewHolder
                                        .favButton.getResources().getDrawable(2130837836));
                            }
                            programViewHolder.favButton.setOnClickListener(new SubscribeClickListener(this, audioItem));
                        }
                    }
                }
                break;
            }
            case 3: {
                if (activity.currentItem() != null && activity.currentItem() instanceof AudioItem) {
                    activity.tabButton.setVisibility(View.VISIBLE);
                } else  {
                    activity.tabButton.setVisibility(View.GONE);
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
                        if (currentAudio != null && currentAudio.getPlayAudioId()
                                .equals(audioItem.getAudioId() + "")) {
                            //本集
                            audioViewHolder.cover.setVisibility(View.VISIBLE);
                            audioViewHolder.cover.setImageDrawable(activity.getResources().getDrawable(2130837860));
                            Drawable drawable = audioViewHolder.cover.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                if (PlayerState.isPlaying()) {
                                    animationDrawable.start();
                                } else {
                                    animationDrawable.stop();
                                }
                            }
                        } else {
                            Drawable drawable = audioViewHolder.cover.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.stop();
                            }
                            if (LocalDataStore.getInstance().
                                    hasAudioOperation(audioItem.getAudioId(), "played")) {
                                audioViewHolder.cover.setVisibility(View.INVISIBLE);
                            } else {
                                audioViewHolder.cover.setVisibility(View.VISIBLE);
                                audioViewHolder.cover.setImageDrawable(activity.getResources()
                                        .getDrawable(2130837885));
                            }
                        }
                    } else if (item instanceof Music) {
                        Music music = (Music) item;
                        audioViewHolder.listenCount.setVisibility(View.GONE);
                        audioViewHolder.duration.setVisibility(View.GONE);
                        audioViewHolder.title.setText(music.getSongname());
                        if (currentAudio != null && currentAudio.getPlayAudioId()
                                .equals(music.getSongid() + "")) {
                            //本集
                            audioViewHolder.cover.setVisibility(View.VISIBLE);
                            audioViewHolder.cover.setImageDrawable(activity.getResources().getDrawable(2130837860));
                            Drawable drawable = audioViewHolder.cover.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                if (PlayerState.isPlaying()) {
                                    animationDrawable.start();
                                } else {
                                    animationDrawable.stop();
                                }
                            }
                        } else {
                            Drawable drawable = audioViewHolder.cover.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.stop();
                            }
                            if (LocalDataStore.getInstance().hasMusic(music.getSongid(),
                                    "played")) {
                                audioViewHolder.cover.setVisibility(View.INVISIBLE);
                            } else {
                                audioViewHolder.cover.setVisibility(View.VISIBLE);
                                audioViewHolder.cover.setImageDrawable(activity.getResources()
                                        .getDrawable(2130837885));
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                if (item != null) {
                    if (item instanceof RelProgram) {
                        //相关内容
                        RelProgram relProgram = (RelProgram) item;
                        sceneViewHolder.title.setText(relProgram.getTitle());
                        sceneViewHolder.subtitle.setText(relProgram.getProgramname());
                        sceneViewHolder.countText.setVisibility(View.VISIBLE);
                        sceneViewHolder.countText.setText(DeviceInfoUtil.getInstance()
                                .formatCount(relProgram.getFavnum()) + "人订阅");
                        activity.imageSize.imageWidth = (int) activity.getResources()
                                .getDimension(2131099657);
                        activity.imageSize.imageHeight = (int) activity.getResources()
                                .getDimension(2131099657);
                        activity.imageLoader.displayImage(relProgram.getProgramlogo(), sceneViewHolder.cover,
                                activity.imageSize);
                    } else if (item instanceof Scene) {
                        //相关场景
                        Scene scene = (Scene) item;
                        sceneViewHolder.title.setText(scene.getTitle());
                        sceneViewHolder.subtitle.setText(scene.getDescription());
                        sceneViewHolder.countText.setVisibility(View.INVISIBLE);
                        activity.imageSize.imageWidth = (int) activity.getResources().getDimension(2131099657);
                        activity.imageSize.imageHeight = (int) activity.getResources().getDimension(2131099657);
                        activity.imageLoader.displayImage(scene.getImage(), sceneViewHolder.cover,
                                activity.imageSize);
                    }
                }
                break;
            }
            case 6: {
                activity.submitButton.setOnClickListener(new AudioCommentClickListener(this, currentAudio));
                if (currentAudio != null) {
                    if (currentAudio instanceof AudioItem) {
                        AudioItem audioItem = (AudioItem) currentAudio;
                        activity.hintText.setText("共收到" + audioItem.getCommentNum() + "条评论");
                    }
                }
                break;
            }
            case 7: {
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
                        if (comment.getParent() != null && comment.getParent().size() != 0) {
                            //对其他评论的回复
                            commentHolder.replyContainer.setVisibility(View.VISIBLE);
                            commentHolder.replyContainer.removeAllViews();
                            for (Parent parent : comment.getParent()) {
                                RelativeLayout replyView = (RelativeLayout) activity.getLayoutInflater().
                                        inflate(2130968647, null);
                                TextView item_comment_parent_from = (TextView) replyView.
                                        findViewById(2131493124);
                                TextView item_comment_parent_contents = (TextView) replyView.
                                        findViewById(2131493127);
                                TextView item_comment_parent_index = (TextView) replyView.
                                        findViewById(2131493128);
                                TextView item_comment_parent_name = (TextView) replyView.
                                        findViewById(2131493125);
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
                        commentHolder.replyButton.setOnClickListener(new ReplyClickListener(this, comment));
                    } else if (commentObject instanceof NoPass) {
                        NoPass noPass = (NoPass) commentObject;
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
                                        inflate(2130968647, null);
                                TextView item_comment_parent_from = (TextView) replyView.
                                        findViewById(2131493124);
                                TextView item_comment_parent_contents = (TextView) replyView.
                                        findViewById(2131493127);
                                TextView item_comment_parent_index = (TextView) replyView.
                                        findViewById(2131493128);
                                TextView item_comment_parent_name = (TextView) replyView.
                                        findViewById(2131493125);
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
        return position == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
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
                if (activity.commentTab == 0) {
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
                if (activity.commentTab == 0) {
                    type = 4;
                } else if (activity.commentTab == 2) {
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
