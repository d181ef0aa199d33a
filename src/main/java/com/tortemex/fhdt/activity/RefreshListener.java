package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.PullRefreshListener;

class RefreshListener implements PullRefreshListener {

    final ProgramDetailActivity activity;

    RefreshListener(ProgramDetailActivity paramProgramDetailActivity) {
        this.activity = paramProgramDetailActivity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadAction = "refresh";
        activity.loadPrograms(activity.sortType, "1");
    }

}
