/*
 * Handles a choice from a section's popup menu by posting to the adapter's handler. The
 * isolate-image item sends an empty message whose what is the section code. The all-audios item
 * sends what 16 and carries the same code in arg1.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.tortemex.fhdt.R;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ProgramListAdapter adapter;
    /**
     * Section code, meaning the row's view-type code passed by ProgramListAdapter.showPopupMenu,
     * not a list position.
     */
    final int position;

    PopupMenuItemListener(ProgramListAdapter adapter,
                          int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile_list_popup_isolate_image:
                adapter.handler.sendEmptyMessage(position);
                return true;
            case R.id.profile_list_popup_all_audios:
                Message msg = new Message();
                msg.what = 16;
                msg.arg1 = position;
                adapter.handler.sendMessage(msg);
                return true;
        }
        // Any other menu item is left unconsumed by returning false.
        return false;
    }

}
