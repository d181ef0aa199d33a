/*
 * Adapter for VoiceStoryActivity's numbered audio cells. setData supplies one page of AudioItems,
 * a page group and a cell count. getView colors each cell from the player's current audio and the
 * locally stored played mark, and for a paid program not yet bought, from whether trial play is
 * allowed; it numbers the cell by page group. The activity's playingAudioId is shared state:
 * getView refreshes it only while playback runs, so the last played item stays highlighted after
 * playback stops.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlayerState;

import java.util.List;

class VoiceStoryAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Number of cells the list reports. It is set apart from audioItems, and getView indexes
     * audioItems up to count minus one, so it must not exceed audioItems.size().
     */
    private int count;
    private List<AudioItem> audioItems = null;
    /**
     * Block of 50 that this page covers, handled for values 1 to 6. It only offsets the displayed
     * numbers.
     */
    private int pageGroup;
    final VoiceStoryActivity activity;

    public VoiceStoryAdapter(VoiceStoryActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all three values together and redraws. The list reference itself is stored, so
     * later changes to it show up on the next redraw.
     */
    public void setData(List<AudioItem> audioItems, int pageGroup, int count) {
        this.audioItems = audioItems;
        this.pageGroup = pageGroup;
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not an AudioItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceStoryViewHolder holder;
        // New cells are inflated with a holder that caches the container and the number label;
        // recycled cells take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.voice_story_item, null);
            holder = new VoiceStoryViewHolder(this);
            holder.numberText = (TextView) convertView.findViewById(R.id.number_txt);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (VoiceStoryViewHolder) convertView.getTag();
        }

        // 正在播放或者刚播完的条目背景设置为红色
        final PlayableAudio playable = PlayerState.getCurrentProgram();
        // The activity's id is refreshed only while playing. When paused or stopped, the previous
        // id stays, so the just-played item keeps its highlight.
        if (PlayerState.isPlaying()) {
            activity.playingAudioId = playable.getPlayAudioId();
        }
        // The ids are compared as strings, so the item's audio id goes through String.valueOf
        // before equals.
        if (activity.playingAudioId != null
                && activity.playingAudioId.equals(String.valueOf(audioItems.get(position).getAudioId()))) {
            holder.container.setBackgroundColor(Color.parseColor("#cb0215"));
        } else {
            holder.container.setBackgroundColor(Color.parseColor("#bdbebf"));
        }

        // The played mark is looked up in LocalDataStore by audio id with the "played" operation.
        if (LocalDataStore.getInstance().hasAudioOperation(audioItems.get(position).getAudioId(), "played")) {
            holder.numberText.setBackgroundColor(Color.parseColor("#d2d4d5"));
        } else {
            holder.numberText.setBackgroundColor(Color.parseColor("#e5e6e7"));
        }

        // Numbers are offset by 50 per page group. For example, pageGroup 3 at position 0 shows
        // 0+1+100 = 101, and pageGroup 1 at position 49 shows 50. Any other value sets no number.
        switch (pageGroup) {
            case 1:
                holder.numberText.setText(String.valueOf(position + 1));
                break;
            case 2:
                holder.numberText.setText(String.valueOf(position + 1 + 50));
                break;
            case 3:
                holder.numberText.setText(String.valueOf(position + 1 + 100));
                break;
            case 4:
                holder.numberText.setText(String.valueOf(position + 1 + 150));
                break;
            case 5:
                holder.numberText.setText(String.valueOf(position + 1 + 200));
                break;
            case 6:
                holder.numberText.setText(String.valueOf(position + 1 + 250));
                break;
            default:
                break;
        }

        // A charge type of 0 takes the free branch, which only logs and keeps the colors set
        // above.
        if (activity.program.getChargeActualType() == 0) {// 免费电台
            Logger.debug(VoiceStoryActivity.TAG, "免费");

        } else {
            // 付费电台
            Logger.debug(VoiceStoryActivity.TAG, "付费");

            // getIsbuy of 1 counts as bought, and the colors set above are kept.
            if (activity.program.getIsbuy() == 1) {
                // 已购买
                Logger.debug(VoiceStoryActivity.TAG, "已买");

            } else {
                // 未购买
                Logger.debug(VoiceStoryActivity.TAG, "未买");

                // An unbought paid item whose allowTrialplay is "0" gets, on both views, the
                // container's non-highlight color. This runs last, so it overrides the playing and
                // played colors set above.
                if (audioItems.get(position).getAllowTrialplay().equals("0")) {
                    Logger.debug(VoiceStoryActivity.TAG, "不试听");

                    holder.numberText.setBackgroundColor(Color.parseColor("#bdbebf"));
                    holder.container.setBackgroundColor(Color.parseColor("#bdbebf"));
                } else {
                    Logger.debug(VoiceStoryActivity.TAG, "试听");

                }

            }
        }
        return convertView;
    }
}
