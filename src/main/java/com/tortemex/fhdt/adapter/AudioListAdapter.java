/*
 * Binds a list of AudioItem rows to the list_item_audio layout, reusing row views through a
 * CheckableRowHolder kept in each view's tag. getView first switches the row between the edit and
 * normal layouts and mirrors the item's selected flag on the checkbox. It then picks one of two
 * binders: bindNormal for free or purchased audio, and bindLocked for paid audio not yet bought.
 * Both binders set the name, duration, relative update time, listen count and comment count, and
 * ask LocalDataStore whether the audio is already marked as played so they can shade its name.
 * Mode flags set through the constructor or updateMode are read on each getView call.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TimeFormatter;

import java.util.List;

public class AudioListAdapter extends BaseAdapter {

    /**
     * Backing list; getCount and getItem read it directly, so the adapter sees changes to it on
     * the next redraw.
     */
    private List<AudioItem> items;
    /**
     * Queried once per bound row for a "played" record, which decides the name colour.
     */
    private LocalDataStore playRecord;
    private Handler handler;
    private boolean editMode;
    private int displayMode;
    private boolean selectable;
    private LayoutInflater inflater;

    public AudioListAdapter(List<AudioItem> items, LocalDataStore playRecord,
                            Handler handler, boolean editMode, int displayMode, boolean selectable) {
        this.items = items;
        this.playRecord = playRecord;
        this.handler = handler;
        this.editMode = editMode;
        this.displayMode = displayMode;
        this.selectable = selectable;
        // The inflater comes from the application-wide FMApplication instance, not from a
        // passed-in context.
        inflater = (LayoutInflater) FMApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Only stores the flags; rows pick them up when the list next calls getView, for example after
     * notifyDataSetChanged.
     */
    public void updateMode(boolean editMode, int displayMode, boolean selectable) {
        this.editMode = editMode;
        this.displayMode = displayMode;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableRowHolder holder;
        // A fresh row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_audio, parent, false);
            holder = new CheckableRowHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.audio_bg);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.nameText = (TextView) convertView.findViewById(R.id.title);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.durationText = (TextView) convertView.findViewById(R.id.duration);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.playText = (TextView) convertView.findViewById(R.id.play_text);
            convertView.setTag(holder);
        } else {
            holder = (CheckableRowHolder) convertView.getTag();
        }
        AudioItem item = items.get(position);
        // Edit mode hides the plain title and shows the audio_bg layout and the play text, and
        // normal mode does the reverse. Both branches set all three views because a recycled row
        // may come from the other mode.
        if (editMode) {
            holder.nameText.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.playText.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setVisibility(View.GONE);
            holder.playText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setChecked(item.isSelected());
        // An ispay of 0 binds as normal. Otherwise an isbuy of 0 binds as locked, and any other
        // isbuy binds as normal. For example, ispay 1 with isbuy 0 goes to bindLocked, while ispay
        // 1 with isbuy 1 goes to bindNormal.
        if (item.getIspay() == 0) {
            bindNormal(holder, item);
        } else if (item.getIsbuy() == 0) {
            bindLocked(holder, item);
        } else {
            bindNormal(holder, item);
        }
        return convertView;
    }

    /**
     * Every text colour is set here, not just the text, so a recycled row that bindLocked greyed
     * out is restored.
     */
    private void bindNormal(CheckableRowHolder holder, AudioItem item) {
        // Played audio shows its name in a lighter grey and unplayed audio in near-black; the
        // duration is orange in both cases.
        if (playRecord.hasAudioOperation(item.getAudioId(), "played")) {
            holder.countText.setText(Html.fromHtml("<font color='#a3a4aa'>"
                    + item.getAudioName() + "</font>" + " <font color='#ff9c00'>"
                    + item.getAudioDuration() + "</font>"));
        } else {
            holder.countText.setText(Html.fromHtml("<font color='#181818'>"
                    + item.getAudioName() + "</font>" + " <font color='#ff9c00'>"
                    + item.getAudioDuration() + "</font>"));
        }
        holder.timeText.setTextColor(Color.parseColor("#5c5959"));
        String timeText = TimeFormatter.formatRelativeTime(item
                .getAudioUpdateTime());
        holder.timeText.setText(timeText);
        holder.statusText.setTextColor(Color.parseColor("#5c5959"));
        // The listen count follows a "播放:" (play) label and is formatted by
        // DeviceInfoUtil.formatCount; the comment count follows "评论:" (comments).
        holder.statusText.setText("播放:"
                + DeviceInfoUtil.getInstance().formatCount(
                item.getListenNum()));
        holder.durationText.setTextColor(Color.parseColor("#5c5959"));
        holder.durationText.setText("评论:" + item.getCommentNum());
    }

    /**
     * Handles paid audio that has not been bought; how it looks depends on getAllowTrialplay.
     */
    private void bindLocked(CheckableRowHolder holder, AudioItem item) {
        String timeText = TimeFormatter.formatRelativeTime(item
                .getAudioUpdateTime());
        holder.timeText.setText(timeText);
        holder.statusText.setText("播放:"
                + DeviceInfoUtil.getInstance().formatCount(
                item.getListenNum()));
        holder.durationText.setText("评论:" + item.getCommentNum());
        // When trial play is forbidden, the name, duration and all three detail lines use one flat
        // grey, and no played check is made. getAllowTrialplay must be non-null here, since equals
        // is called on it.
        if (item.getAllowTrialplay().equals("0")) { // 禁止试听
            holder.countText.setText(Html.fromHtml("<font color='#9b9b9b'>"
                    + item.getAudioName() + "</font>" + " <font color='#9b9b9b'>"
                    + item.getAudioDuration() + "</font>"));
            holder.timeText.setTextColor(Color.parseColor("#9b9b9b"));
            holder.statusText.setTextColor(Color.parseColor("#9b9b9b"));
            holder.durationText.setTextColor(Color.parseColor("#9b9b9b"));
        } else {
            // When trial play is allowed, the colouring is the same as in bindNormal, including
            // the played shading.
            if (playRecord.hasAudioOperation(item.getAudioId(), "played")) {
                holder.countText.setText(Html.fromHtml("<font color='#a3a4aa'>"
                        + item.getAudioName() + "</font>" + " <font color='#ff9c00'>"
                        + item.getAudioDuration() + "</font>"));
            } else {
                holder.countText.setText(Html.fromHtml("<font color='#181818'>"
                        + item.getAudioName() + "</font>" + " <font color='#ff9c00'>"
                        + item.getAudioDuration() + "</font>"));
            }

            holder.timeText.setTextColor(Color.parseColor("#5c5959"));
            holder.statusText.setTextColor(Color.parseColor("#5c5959"));
            holder.durationText.setTextColor(Color.parseColor("#5c5959"));
        }
    }

}
