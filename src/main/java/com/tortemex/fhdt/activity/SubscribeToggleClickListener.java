/*
 * Click handler for a program row's subscribe icon. The view's tag, set by ProgramAdapter, chooses
 * the action: "subscribe_yes" calls unsubscribe and "subscribe_no" calls subscribe.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.Program;

class SubscribeToggleClickListener implements View.OnClickListener {

    final ProgramAdapter adapter;
    final Program program;

    SubscribeToggleClickListener(ProgramAdapter adapter, Program program) {
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        // A tag other than these two strings leads to no call.
        if (v.getTag().equals("subscribe_yes")) {
            adapter.activity.unsubscribe(program);
        } else if (v.getTag().equals("subscribe_no")) {
            adapter.activity.subscribe(program);
        }
    }
}
