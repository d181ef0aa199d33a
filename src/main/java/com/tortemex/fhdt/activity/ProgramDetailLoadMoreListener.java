package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.LoadMoreListener2;

class ProgramDetailLoadMoreListener implements LoadMoreListener2{
    final ProgramDetailActivity activity;
    ProgramDetailLoadMoreListener(ProgramDetailActivity paramPRogramDetailActivity){
        this.activity=paramPRogramDetailActivity;
    }
    @Override
    public void onLoadMore() {
        activity.loadAction = "getMore";
        activity.page++;
        activity.loadPrograms(activity.sortType, "2");
    }
    
}
