package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.LoadMoreListener2;

class ProgramDetailLoadMoreListener implements LoadMoreListener2{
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
