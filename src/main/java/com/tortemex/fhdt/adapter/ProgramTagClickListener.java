/*
 * Forwards a tap on a subscribed-program tile to the adapter's handler as message 1, with the
 * tile's tag, which is the bound Program, in obj.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.view.View;

class ProgramTagClickListener implements View.OnClickListener {
    final ProgramListAdapter adapter;

    ProgramTagClickListener(ProgramListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 1;
        // The tag was set in bindProgramTiles just before this listener was attached.
        msg.obj = v.getTag();
        adapter.handler.sendMessage(msg);
    }
}
