/*
 * Requests the next page of the detail list: marks the load as getMore, advances page by one and
 * reloads with the current sort.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.GetMoreListener;

class ProgramDetailLoadMoreListener implements GetMoreListener{
    final ProgramDetailActivity activity;
    ProgramDetailLoadMoreListener(ProgramDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onLoadMore() {
        activity.loadAction = "getMore";
        activity.page++;
        activity.loadPrograms(activity.sortType, "2");
    }
    
}
