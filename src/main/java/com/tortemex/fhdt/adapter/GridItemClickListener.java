/*
 * Click handler for a home grid thumbnail: it records a click labelled with the row title, then
 * checks the item's runtime type and calls the matching HomeAdapter open method for a program,
 * audio item, scene or subject. An item of any other type is only recorded.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.helper.UmengEventHelper;

class GridItemClickListener implements View.OnClickListener {
    final GridAdapter gridAdapter;
    final Object item;

    GridItemClickListener(GridAdapter gridAdapter, Object item) {
        this.gridAdapter = gridAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UmengEventHelper.recordClick(gridAdapter.adapter.context, gridAdapter.title);
        if (item instanceof Program) {
            gridAdapter.adapter.openProgram((Program) item);
        } else if (item instanceof AudioItem) {
            gridAdapter.adapter.openAudio((AudioItem) item);
        } else if (item instanceof Scene) {
            gridAdapter.adapter.openScene((Scene) item);
        } else if (item instanceof Subject) {
            gridAdapter.adapter.openSubject((Subject) item);
        }
    }
}
