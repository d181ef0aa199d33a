/*
 * Forwards a tap on a newest-program cell to the adapter's handler as message 5, with the cell's
 * tag, which is the bound Program, in obj.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.view.View;

class NewestProgramClickListener implements View.OnClickListener {
    final ProgramListAdapter adapter;

    NewestProgramClickListener(ProgramListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = v.getTag();
        // The tag was set in bindNewestPrograms, so obj is the Program shown in that cell.
        adapter.handler.sendMessage(msg);
    }
}
