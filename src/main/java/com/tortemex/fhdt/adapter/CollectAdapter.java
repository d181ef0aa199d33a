/*
 * Variant of ItemAdapter that overrides two hooks. It shows the icon_dingyue_moren drawable as the
 * thumbnail's background placeholder, and it fills each row's count text with the collect count,
 * formatted by DeviceInfoUtil.formatCount and inserted into the collects_count string resource.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;

import java.util.List;

public class CollectAdapter extends ItemAdapter {

    public CollectAdapter(Context context, boolean downloadMode, List<PlayableAudio> items,
                          LayoutInflater inflater) {
        super(context, downloadMode, items, inflater);
    }

    @Override
    protected void setPlaceholder(ImageView thumbImg) {
        thumbImg.setBackgroundResource(R.drawable.icon_dingyue_moren);
    }

    @Override
    protected void bindCollectCount(CollectViewHolder holder, AudioItem item) {
        holder.countText.setText(FMApplication.getInstance().getString(R.string.collects_count,
                DeviceInfoUtil.getInstance().formatCount(item.getCollectnum())));
    }

}
