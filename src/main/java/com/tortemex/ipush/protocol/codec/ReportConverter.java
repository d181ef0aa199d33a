/*
 * Encodes and decodes report messages, whose items travel as JSON inside the binary frame. encode
 * builds {"e": [{"a": name, "b": value, "c": flag}, ...]}, then writes kind 1 and a 32-bit body
 * length. It follows with five length-prefixed UTF-8 strings: app id, JSON text, channel, extra
 * and session id. decode loads the bytes into the in transport, which must be an ArrayByteBuffer,
 * reads the strings in that order and parses the JSON back into ReportItem objects.
 */
package com.tortemex.ipush.protocol.codec;

import android.util.Log;

import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.ReportItem;
import com.tortemex.ipush.protocol.message.ReportMessage;
import com.tortemex.ipush.protocol.buffer.ArrayByteBuffer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportConverter extends MessageConverter {
	
	public ReportConverter(Protocol codec) {
		super(codec);
	}
	
	@Override
	public byte[] encode(Message message) throws ProtocolException {
		ReportMessage msg = (ReportMessage)message;
		codec.writeByte((byte)0x1);
		
		// getReports() must not be null here. An empty list yields an "e" array with no entries.
		List<ReportItem> reportItems = msg.getReports();
		JSONObject report = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < reportItems.size(); i++) {
				JSONObject rItem = new JSONObject();
				// A null name or value becomes an empty string, so every item gets keys a, b and
				// c.
				rItem.put("a", reportItems.get(i).getName() == null ? "" : reportItems.get(i).getName());
				rItem.put("b", reportItems.get(i).getValue() == null ? "" : reportItems.get(i).getValue());
				rItem.put("c", reportItems.get(i).getFlag());
				array.put(rItem);
			}
			report.put("e", array);
		} catch (JSONException e) {
			// A JSON failure is only logged, and encoding continues with whatever the report
			// object holds so far.
			Log.e("ReportMsgConverter", e.getMessage());
		}
		
		try {
			// Lengths are counted in UTF-8 bytes, not characters. For example, "é" counts 2.
			int reportJsonLen = report.toString().getBytes("UTF-8").length;
			String appId = msg.getAppId() == null ? "" : msg.getAppId();
			int appIdLen = appId.getBytes("UTF-8").length;
			String sessionId = msg.getSessionId() == null ? "" : msg.getSessionId();
			int sessionIdLen = sessionId.getBytes("UTF-8").length;
			String channel = msg.getChannel() == null ? "" : msg.getChannel();
			int channelLen = channel.getBytes("UTF-8").length;
			String extra = msg.getExtra() == null ? "" : msg.getExtra();
			int extraLen = extra.getBytes("UTF-8").length;
			// Five 4-byte prefixes plus five string byte counts. With no items the JSON is
			// {"e":[]}, which is 8 bytes, so all other fields empty give 20 + 8 = 28.
			int len = Integer.SIZE/Byte.SIZE + appIdLen + Integer.SIZE/Byte.SIZE + reportJsonLen + Integer.SIZE/Byte.SIZE + channelLen 
					+ Integer.SIZE/Byte.SIZE + extraLen + Integer.SIZE/Byte.SIZE + sessionIdLen;
			codec.writeI32(len);
			codec.writeI32(appIdLen);
			codec.writeString(appId);
			codec.writeI32(reportJsonLen);
			// toString() is called again here. It must give the same text measured above, or the
			// prefix will not match the bytes written.
			codec.writeString(report.toString());
			codec.writeI32(channelLen);
			codec.writeString(channel);
			codec.writeI32(extraLen);
			codec.writeString(extra);
			codec.writeI32(sessionIdLen);
			codec.writeString(sessionId);
		} catch (UnsupportedEncodingException e) {
			Log.e("ReportMsgConverter", e.getMessage());
			throw new ProtocolException("JVM does not support UTF-8.Seems like a joke");
		}
		
		return codec.getOutTransport().getData();
	}

	@Override
	public Message decode(byte[] bytes) throws ProtocolException {
		((ArrayByteBuffer)codec.getInTransport()).load(bytes, 0, bytes.length);
		
		ReportMessage report = new ReportMessage();
		report.setKind(codec.readByte());
		// The body length is skipped. Each string length is checked by readString.
		codec.readI32();
		int appIdLen = codec.readI32();
		report.setAppId(readString(appIdLen));
		int reportJsonLen = codec.readI32();
		String reportJson = readString(reportJsonLen);
		List<ReportItem> items = new ArrayList<ReportItem>();
		try {
			JSONObject json = new JSONObject(reportJson);
			// A missing "e" array, or an entry lacking a, b or c, raises JSONException, which is
			// rethrown as ProtocolException.
			JSONArray array = json.getJSONArray("e");
			for (int i = 0; i < array.length(); i++) {
				ReportItem item = new ReportItem();
				item.setName(((JSONObject) array.get(i)).getString("a"));
				item.setValue(((JSONObject) array.get(i)).getString("b"));
				item.setFlag(((JSONObject) array.get(i)).getBoolean("c"));
				items.add(item);
			}
			
		} catch (JSONException e) {
			Log.e("ReportMsgConverter", e.getMessage());
			e.printStackTrace();
			throw new ProtocolException("Invalid report: " + e.getMessage());
		}
		// The items are set only after the whole array parses. The remaining strings follow the
		// JSON in the frame.
		report.setReports(items);
		int channelLen = codec.readI32();
		report.setChannel(readString(channelLen));
		int extraLen = codec.readI32();
		report.setExtra(readString(extraLen));
		int sessionIdLen = codec.readI32();
		report.setSessionId(readString(sessionIdLen));

		return report;
	}

	private String readString(int len) throws ProtocolException {
		// Guards each read against a negative or oversized length taken from the frame.
		if (len < 0 || len > codec.getInTransport().remaining()) {
			throw new ProtocolException("Invalid string length: " + len);
		}
		return codec.readString(len);
	}
	
}
