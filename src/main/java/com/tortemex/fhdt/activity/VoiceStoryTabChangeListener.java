/*
 * Switches the story screen to the chosen tab. The tab id string is parsed into currentTab, and
 * for tabs 1 to 6 the matching entry of tabViews is checked. When that view's id is 1, the
 * activity switches to the tab. It then requests audio if the tab's list is empty, or hands the
 * cached list to the adapter otherwise.
 */
package com.tortemex.fhdt.activity;

import android.widget.TabHost;

class VoiceStoryTabChangeListener implements TabHost.OnTabChangeListener {

    final VoiceStoryActivity activity;

    VoiceStoryTabChangeListener(VoiceStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids must be numeric strings, or parseInt throws NumberFormatException. currentTab is
        // set before any check, so an id outside 1 to 6 still changes it.
        activity.currentTab = Integer.parseInt(tabId);
        switch (activity.currentTab) {
            case 1:
                // Only a tab whose view id equals 1 is switched and loaded; otherwise the tab is
                // recorded as current and nothing else happens.
                if (activity.tabViews[1].getId() == 1) {
                    activity.switchTab(1);
                    if (activity.audioList1.isEmpty()) {
                        // Every tab passes the same "1", "0" arguments, so the tab can only be
                        // told apart through activity state such as currentTab, which the list
                        // response listener reads when appending.
                        activity.requestAudioList("1", "0");
                    } else {
                        // The cached list is reused and no request is sent; for example, returning
                        // to tab 1 with 30 loaded items passes audioList1 and 30.
                        activity.adapter.setData(activity.audioList1, activity.currentTab, activity.audioList1.size());
                    }
                }
                break;
            case 2:
                if (activity.tabViews[2].getId() == 1) {
                    activity.switchTab(2);
                    if (activity.audioList2.isEmpty()) {
                        activity.requestAudioList("1", "0");
                    } else {
                        activity.adapter.setData(activity.audioList2, activity.currentTab, activity.audioList2.size());
                    }
                }
                break;
            case 3:
                if (activity.tabViews[3].getId() == 1) {
                    activity.switchTab(3);
                    if (activity.audioList3.isEmpty()) {
                        activity.requestAudioList("1", "0");
                    } else {
                        activity.adapter.setData(activity.audioList3, activity.currentTab, activity.audioList3.size());
                    }
                }
                break;
            case 4:
                if (activity.tabViews[4].getId() == 1) {
                    activity.switchTab(4);
                    if (activity.audioList4.isEmpty()) {
                        activity.requestAudioList("1", "0");
                    } else {
                        activity.adapter.setData(activity.audioList4, activity.currentTab, activity.audioList4.size());
                    }
                }
                break;
            case 5:
                if (activity.tabViews[5].getId() == 1) {
                    activity.switchTab(5);
                    if (activity.audioList5.isEmpty()) {
                        activity.requestAudioList("1", "0");
                    } else {
                        activity.adapter.setData(activity.audioList5, activity.currentTab, activity.audioList5.size());
                    }
                }
                break;
            case 6:
                if (activity.tabViews[6].getId() == 1) {
                    activity.switchTab(6);
                    if (activity.audioList6.isEmpty()) {
                        activity.requestAudioList("1", "0");
                    } else {
                        activity.adapter.setData(activity.audioList6, activity.currentTab, activity.audioList6.size());
                    }
                }
                break;
            default:
                break;
        }
    }
}
