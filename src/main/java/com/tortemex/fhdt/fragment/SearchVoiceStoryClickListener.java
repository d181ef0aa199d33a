/*
 * Item click listener for voice-story search results. It reads the tapped Program from the list's
 * own adapter and opens VoiceStoryActivity for it, expecting a result with request code 1.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.Program;

class SearchVoiceStoryClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment searchFragment;

    SearchVoiceStoryClickListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            // The adapter maps the position to an item itself, so no index offset is applied here.
            // A null adapter or a null item skips the launch.
            Program program = (Program) adapter.getItem(position);
            if (program != null) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("ID", program.getProgramId());
                mBundle.putBoolean("push", false);
                mBundle.putString("source", "search");
                mBundle.putString("category", "有声书");
                mBundle.putString("subcategory", "搜索");
                // Unlike SearchProgramClickListener, objectid here carries the program id, and
                // push is set to false.
                mBundle.putInt("objectid", program.getProgramId());
                Intent mIntent = new Intent(searchFragment.getActivity(), VoiceStoryActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                mIntent.putExtras(mBundle);
                searchFragment.startActivityForResult(mIntent, 1);
            }
        }
    }
}
