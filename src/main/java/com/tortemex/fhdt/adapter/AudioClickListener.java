/*
 * Forwards a tap on a local audio cell to the adapter's handler as message 3, with the cell's tag,
 * which is the bound audio item, in obj.
 */
package com.tortemex.fhdt.adapter;

import android.os.Message;
import android.view.View;

class AudioClickListener implements View.OnClickListener {
    final ProgramListAdapter adapter;

    AudioClickListener(ProgramListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in bindAudioList, so obj is the PlayableAudio that cell shows. The
        // downloads header also sends what 3, but with no obj.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = v.getTag();
        adapter.handler.sendMessage(msg);
    }
}
