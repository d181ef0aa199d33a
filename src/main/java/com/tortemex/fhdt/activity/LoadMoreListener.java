package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.LoadMoreListener2;

class LoadMoreListener implements LoadMoreListener2{
    final ProgramDetailActivity activity;
    LoadMoreListener(ProgramDetailActivity paramPRogramDetailActivity){
        this.activity=paramPRogramDetailActivity;
    }
    @Override
    public void onLoadMore() {
        activity.loadAction = "getMore";
        activity.page++;
        activity.loadPrograms(activity.sortType, "2");
    }
    
}
