/*
 * Builds a serializable notification record from a NotifyMessage. The message id and type are
 * copied, the app id is taken from the message content, and the session id string is kept verbatim
 * as JSON and parsed for title, content, expiry, popup delay and an extra string map. The getters
 * expose the parsed fields, and PushService and EventService carry instances in Intent extras and
 * broadcast payloads.
 */
package com.tortemex.ipush.client.model;

import com.tortemex.ipush.protocol.message.NotifyMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgModel implements Serializable {

    private static final long serialVersionUID = 8447090490173576284L;
    private Long msgId = 0L;
    private String appId;
    private String title;
    private String content;
    private int styleId;
    private Map<String, String> extra = null;
    private String jsonStr;
    private int delayPopup = 0;
    private int expiredTime;
    /**
     * Stays "1" for any message type other than 2 or 3, so PushService routes unknown types the
     * same way as type 1.
     */
    private String type = "1";

    public MsgModel(NotifyMessage message) throws JSONException {
        this.msgId = message.getMsgId();
        this.appId = message.getContent();
        if (message.getType() == 1) {
            this.type = "1";
        }
        else if (message.getType() == 2) {
            this.type = "2";
        }
        else if (message.getType() == 3) {
            this.type = "3";
        }
        this.jsonStr = message.getSessionId();
        // Invalid JSON throws a JSONException out of the constructor. Each key below is read only
        // when it is present and non-null; otherwise the field keeps its default of null or 0.
        JSONObject pushModel = new JSONObject(jsonStr);
        if (!pushModel.isNull("title"))
            this.title = pushModel.getString("title");
        if (!pushModel.isNull("content"))
            this.content = pushModel.getString("content");
        if (!pushModel.isNull("expiredTime"))
            this.expiredTime = pushModel.getInt("expiredTime");
        if (!pushModel.isNull("delayPopup"))
            this.delayPopup = pushModel.getInt("delayPopup");
        // extra stays null when the key is absent. When the key is present, the map is created
        // before any entries are added, so an empty JSON object yields an empty map rather than
        // null.
        if (!pushModel.isNull("extra")) {
            JSONObject extra = pushModel.getJSONObject("extra");
            this.extra = new HashMap<String, String>();
            if (extra != null) {
                Iterator keys = extra.keys();
                while (keys.hasNext()) {
                    Object key = keys.next();
                    this.extra.put(key.toString(), extra.getString((String) key));
                }
            }
        }
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getDelayPopup() {
        return delayPopup;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public Long getMsgId() {
        return msgId;
    }

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
