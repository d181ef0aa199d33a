/*
 * Starts a reply to one comment. It makes that comment the activity's reply target, focuses the
 * shared comment input and opens the soft keyboard on it.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortemex.fhdt.entity.Comment;

class ReplyClickListener implements View.OnClickListener {

    final PlayerListAdapter adapter;
    final Comment comment;

    ReplyClickListener(PlayerListAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.replyTarget = comment;
        adapter.activity.commentInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) adapter.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, so the keyboard opens on the input. Flag 0 passes no extra
        // show options.
        inputManager.showSoftInput(adapter.activity.commentInput, 0);
    }
}
