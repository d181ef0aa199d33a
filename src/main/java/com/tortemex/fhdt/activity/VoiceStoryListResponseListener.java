/*
 * Dismisses the loading dialog before parsing, so it closes whatever the reply contains. Only a
 * non-zero code is acted on. With code 0 nothing changes, and any parse failure or missing data is
 * dropped without a message, leaving the lists and the adapter as they were.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.Listener;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response listener for the audio list request.
 * <p>
 * When the type is "1" the program info is parsed and shown as well; the parsed
 * audio items are appended to the list of the current tab and passed to the adapter.
 */
class VoiceStoryListResponseListener implements Listener<String> {

    final VoiceStoryActivity activity;

    /**
     * Compared with equals, so it must not be null.
     */
    final String type;

    VoiceStoryListResponseListener(VoiceStoryActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(final String response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        try {
            JSONObject s = new JSONObject(response);
            // optInt returns 0 when code is absent or not a number, so such replies are ignored
            // just like a code of 0.
            if (s.optInt("code") != 0) {
                JSONObject data = s.optJSONObject("data");
                if (this.type.equals("1")) {
                    // If data is absent, optJSONObject returns null, the next call throws, and the
                    // catch below discards the whole reply.
                    JSONObject programinfo = data.optJSONObject("programinfo");
                    activity.program = ResponseParser.getInstance().parseProgram(programinfo);
                    // 设置显示
                    activity.showProgramInfo();
                }
                JSONArray audiolisttemp = data.optJSONArray("audiolist");
                List<AudioItem> audioList = ResponseParser.getInstance().parseAudioArray(audiolisttemp);
                switch(activity.currentTab) {
                    case 1:
                        activity.audioList1.addAll(audioList);
                        break;
                    case 2:
                        activity.audioList2.addAll(audioList);
                        break;
                    case 3:
                        activity.audioList3.addAll(audioList);
                        break;
                    case 4:
                        activity.audioList4.addAll(audioList);
                        break;
                    case 5:
                        activity.audioList5.addAll(audioList);
                        break;
                    case 6:
                        activity.audioList6.addAll(audioList);
                        break;
                    default:
                        break;
                }
                // The adapter receives only this reply's items and their count, while the tab's
                // list keeps every page. For example, a second reply of 20 items on tab 2 passes
                // those 20 items and 20, while audioList2 grows from 20 to 40.
                activity.adapter.setData(audioList, activity.currentTab, audioList.size());
            }
        } catch (Exception e) {
        }
    }
}
