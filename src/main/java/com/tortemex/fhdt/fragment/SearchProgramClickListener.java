/*
 * Item click listener for the program result list. It opens ProgramDetailActivity for the tapped
 * program and waits for a result with request code 1.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.entity.Program;

class SearchProgramClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment searchFragment;

    SearchProgramClickListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchFragment.programs != null && searchFragment.programs.size() != 0) {
            Intent it = new Intent(searchFragment.getActivity(), ProgramDetailActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            // The position is shifted back by one row, so position 1 opens programs index 0. The
            // bundle tags the launch with source "search" and objectid 0.
            bundle.putInt("ID", searchFragment.programs.get(position - 1).getProgramId());
            bundle.putString("category", "节目");
            bundle.putString("subcategory", "搜索");
            bundle.putString("source", "search");
            bundle.putInt("objectid", 0);
            it.putExtras(bundle);
            searchFragment.startActivityForResult(it, 1);
        }
    }

}
