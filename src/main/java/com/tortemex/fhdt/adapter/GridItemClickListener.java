package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.helper.UmengEventHelper;

class GridItemClickListener implements View.OnClickListener {
    final GridAdapter holder;
    final Object item;

    GridItemClickListener(GridAdapter gridadapter, Object obj) {
        holder = gridadapter;
        item = obj;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(holder.adapter.context, holder.title);
        if (item instanceof Program) {
            holder.adapter.openProgram((Program) item);
        } else if (item instanceof AudioItem) {
            holder.adapter.openAudio((AudioItem) item);
        } else if (item instanceof Scene) {
            holder.adapter.openScene((Scene) item);
        } else if (item instanceof Subject) {
            holder.adapter.openSubject((Subject) item);
        }
    }
}
