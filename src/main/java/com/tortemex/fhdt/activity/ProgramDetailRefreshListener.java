/*
 * A pull-to-refresh restarts paging at page 1 with action refresh and reloads with the current
 * sort, passing 1 where load-more passes 2.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.PullRefreshListener;

class ProgramDetailRefreshListener implements PullRefreshListener {

    final ProgramDetailActivity activity;

    ProgramDetailRefreshListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadAction = "refresh";
        activity.loadPrograms(activity.sortType, "1");
    }

}
