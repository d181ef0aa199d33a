package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.GetMoreListener;

class LoadMoreListener implements GetMoreListener{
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
