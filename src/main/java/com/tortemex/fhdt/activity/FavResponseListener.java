/*
 * Finishes a favourite request for one item. On a non-zero code it marks the item as favourite and
 * adds one to its count. It also records the program in ProgramListManager and redraws the list.
 * On code 0 the server's "data" text is shown as the message.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ProgramListManager;

import org.json.JSONObject;

class FavResponseListener implements Response.Listener<String> {

    final NewPlayerActivity activity;
    /**
     * The same object the adapter displays, so changing it here changes what the list shows.
     */
    final AudioItem item;

    FavResponseListener(NewPlayerActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(String result) {
        // The dialog is closed before anything else, so it goes away on every outcome.
        if (this.activity.favProgress != null && this.activity.favProgress.isShowing()) {
            this.activity.favProgress.dismiss();
        }
        if (TextUtils.isEmpty(result)) {
            this.activity.showToast(this.activity.getString(R.string.system_exception));
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                // getInt throws when "code" is missing. That lands in the catch below as a
                // system-exception toast.
                int code = obj.getInt("code");
                if (code != 0) {
                    this.activity.showToast(this.activity.getString(R.string.fav_success));
                    this.item.setIsfav(1);
                    int favnum = this.item.getFavnum();
                    int programId = this.item.getProgramid();
                    // Counted locally rather than re-read from the server, e.g. 5 becomes 6.
                    this.item.setFavnum(favnum + 1);
                    ProgramListManager.getInstance().addFavorite(programId, true);
                    this.activity.listAdapter.notifyDataSetChanged();
                } else {
                    // On failure "data" carries the message. If it is missing, getString throws
                    // and the generic toast is shown instead.
                    String msg = obj.getString("data");
                    this.activity.showToast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showToast(this.activity.getString(R.string.system_exception));
            }
        }
    }
}
