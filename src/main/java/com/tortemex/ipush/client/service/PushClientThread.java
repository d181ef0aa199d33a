/*
 * Holds one connection to the push server for the service. run picks a server address, connects a
 * DataClient on this thread and then runs its read loop; incoming traffic comes back through
 * onEvent. heartbeat, sendReport and sendFeedback write on the same client and may be called from
 * other threads. Every failure path calls reset, which closes the client, pauses the service and
 * clears its worker. A later PushBinder.checkHeartbeat then starts a fresh thread.
 */
package com.tortemex.ipush.client.service;

import android.util.Log;

import com.tortemex.ipush.client.DataClient;
import com.tortemex.ipush.client.event.Event;
import com.tortemex.ipush.client.event.EventListener;
import com.tortemex.ipush.client.event.MessageEvent;
import com.tortemex.ipush.client.util.DeviceInfo;
import com.tortemex.ipush.client.util.PushPrefs;
import com.tortemex.ipush.client.util.ServerIpResolver;
import com.tortemex.ipush.protocol.message.FeedbackMessage;
import com.tortemex.ipush.protocol.message.NotifyMessage;
import com.tortemex.ipush.protocol.message.ReportItem;
import com.tortemex.ipush.protocol.message.ReportMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PushClientThread extends Thread implements EventListener {

	private PushService service ;
	private DataClient dataClient;

	public PushClientThread(PushService service) {
		this.service = service;
	}
	
	public void heartbeat() {
		try{
			if( dataClient != null ){
				dataClient.sendHeartbeat();
			}else{
				Log.w("PushService", "dataClient is null in heartbeat.");
			}
		}catch(Throwable throwable){
			 Log.w("PushService", "ErrMsg : " + throwable.getMessage());
			 reset();
		}
	}

	@Override
	public void run() {
		try {
			String ip;
			// Debug mode uses a fixed address; otherwise the host name is resolved through
			// ServerIpResolver.
			if (PushPrefs.isDebugMode(this.service)) {
				ip = "203.0.113.10";
			} else {
				if ("push-server.example" != null
						&& !"".equals("push-server.example")) {
					ip = ServerIpResolver.getServerIp(service,
							"push-server.example");
				} else {
					ip = ServerIpResolver.pickRandom(""
							.split(","));
				}
			}
			// The full PushService.ports list is passed, and connectAny chooses among those ports.
			// readLoop runs on this thread, so run returns only when it does.
			this.dataClient = new DataClient(this, ip,PushService.ports);
			this.dataClient.connectAny();
			if( dataClient != null ){
				this.dataClient.readLoop();
			}else{
				Log.w("PushService", "dataclient is null....");
			}
			
		} catch (Throwable throwable) {
			Log.w("PushService", "ErrMsg : " + throwable.getMessage());
			reset();
		}
	}

	/**
	 * Builds a kind-1 report. The caller's JSON payload, or an empty object, is extended with
	 * device fields, and the resulting JSON text travels in the session id field. The tag string
	 * goes in the channel field.
	 */
	public void sendReport(String channel, String payload) {
		try {
			ReportMessage report = new ReportMessage();

			// set appid
			report.setAppId(DeviceInfo.getDeviceId(service));
			report.setExtra(DeviceInfo.getOsVersion(service));
			// set payload
			JSONObject jsonPayload;
			if (payload == null) {
				jsonPayload = new JSONObject();
			} else {
				// A payload that is not a JSON object makes this throw, which ends in reset.
				jsonPayload = new JSONObject(payload);
			}

			// 若应用层无特别需要，下面为默认的上报内容，应用如果需要上报其它内容，
			// 可以优先将上报内容转换成Json文本格式，合并进上面的jsonPayload里面，否则会被覆盖
			// brand
			jsonPayload.put("brand", DeviceInfo.getBrand(service));
			// model，手机型号
			jsonPayload.put("model", DeviceInfo.getModel(service));
			// net，网络类型
			jsonPayload.put("net", DeviceInfo.getNetworkType(service));
			// ver，客户端的版本信息
			jsonPayload.put("ver", "0.5.2");
			// 激活上报，首次安装的时候使用
			if (PushPrefs.checkVersionChanged(service)) {
				Log.d("PushService", "first run.");
				jsonPayload.put("FirstRun", "1");
			}
			payload = jsonPayload.toString();

			List<ReportItem> repItems = new ArrayList<ReportItem>();
			ReportItem repItem = new ReportItem();
			repItem.setName(DeviceInfo.getPackageName(service));// 应用的包名
			repItem.setValue(DeviceInfo.getVersionName(service));// 应用的版本号

			repItem.setFlag(true);
			repItems.add(repItem);

			report.setReports(repItems);

			if (channel != null) {
				report.setChannel(channel);
			}

			if (payload != null) {
				report.setSessionId(payload);
			}

			// Kind 1 marks a report; sendFeedback sends kind 2.
			report.setKind((byte) 1);

			if (this.dataClient != null) {
				Log.d("PushService","Send a report to server.");
				this.dataClient.send(report);
			} else {
				Log.w("PushService", "dataClient is null.(Send report)");
			}
		} catch (Throwable throwable) {
			Log.w("PushService", "ErrMsg : " + throwable.getMessage());
			reset();
		}
	}

	/**
	 * Acknowledges one message. The push id goes in the content field. Non-empty feedback text is
	 * wrapped as {"feedback": text} in the session id; with no text, the session id stays empty.
	 */
	public void sendFeedback(String pushId, long msgId, String feedback,
			int notifyType) {
		try {
			
			FeedbackMessage feedMessage = new FeedbackMessage();
			feedMessage.setContent(pushId);
			feedMessage.setMsgId(msgId);
			// The cast keeps only the low 8 bits, so a notifyType of 258 would be sent as 2.
			feedMessage.setType((byte) notifyType);
			feedMessage.setKind((byte) 2);

			String payload = "";
			if (feedback != null && !"".equals(feedback)) {
				JSONObject jsonPayload = new JSONObject();
				jsonPayload.put("feedback", feedback);
				payload = jsonPayload.toString();
			}
			feedMessage.setSessionId(payload);

			DataClient client = this.dataClient;// 只读一次，其他线程可能同时 reset
			if (client != null) {
				Log.d("PushService","Send a feedback to server.");
				client.send(feedMessage);
			} else {
				Log.w("PushService", "dataClient is null.(Send feedback)");
			}
		} catch (Throwable throwable) {
			Log.w("PushService", "ErrMsg : " + throwable.getMessage());
			reset();
		}
	}

	/**
	 * Handles connection events: type 0 is an incoming message, type 1 triggers a tag report, and
	 * type 2 drops the connection. Any other type is ignored.
	 */
	@Override
	public void onEvent(Event event) {
		try {
			// type 0: a message has arrived
			if (event.getType() == 0) {
				MessageEvent messageEvent = (MessageEvent) event;
				
				if (messageEvent.getMessage() instanceof NotifyMessage) {
					
					NotifyMessage nMessage = (NotifyMessage) messageEvent
							.getMessage();
					// If the persisted state is stopped, the service stops itself and the
					// connection is torn down instead of delivering the message.
					PushState state = PushPrefs.getServiceState(service);
					if (state != null && state.equals(PushState.stopped)
							&& this.service != null) {
						this.service.stopSelf();
						reset();
					} else {
						Log.d("PushService",nMessage.getMsgId()+"->"+nMessage.getSessionId());
						// The session id must be a JSON object with string keys feedback and
						// notifyType. Non-JSON text or a missing key throws, and the catch below
						// resets the connection.
						JSONObject jsonPayload = new JSONObject(nMessage.getSessionId());
						String feedback = jsonPayload.getString("feedback");
						String notifyType = jsonPayload.getString("notifyType");
						
						Long msgId = nMessage.getMsgId();

						// Only notify types 1 and 2 with a non-zero id go further. The null check
						// comes first because msgId is unboxed for the zero comparison.
						if (msgId == null || msgId == 0 || notifyType == null||!("1".equals(notifyType) || "2".equals(notifyType))) {
							// do nothing
						} else {
							// Only when saveMsgIdIfNewer returns true is the message acknowledged
							// with feedback type 0 and passed to the service. Otherwise it is
							// logged as older than the last id.
							if (PushPrefs.saveMsgIdIfNewer(this.service,
									msgId, Integer.parseInt(notifyType))) {
								sendFeedback(nMessage.getContent(),
										nMessage.getMsgId(), feedback, 0);
								this.service.onPacketReceived(nMessage);
							} else {
								Log.w("PushService","msgId("+msgId+") is smaller than lastMsgId.");
							}
						}
					}
				} else {
					// Any non-notify message clears the flag set by PushBinder.checkHeartbeat,
					// which tells the next check the connection is alive.
					PushPrefs.setHeartBeatFlag(service, 0);
				}
			} else if (event.getType() == 1) {
				// type 1: report the stored tags to the server
			
				try {
					// An interrupt only cuts the half-second wait short; the report is still sent.
					Thread.sleep(500);
				} catch (InterruptedException interruptedException) {
				}

				Set<String> tags = PushPrefs.getTags(service);
				StringBuffer buffer = null;
				// Tags are joined with a leading and trailing comma in the set's iteration order,
				// so {a, b} can give ",a,b,". With no tags, the channel stays unset.
				if (tags != null && tags.size() > 0) {
					buffer = new StringBuffer(",");
					for (String tag : tags) {
						buffer.append(tag + ",");
					}
				}
				sendReport((buffer == null) ? null : buffer.toString(), null);
			} else if (event.getType() == 2) {
				Log.e("PushService", "IEvent.BROKEN_PIPE");
				reset();
			}
		} catch(Throwable throwable) {
			Log.e("PushService", "ErrMsg : " + throwable.getMessage());
			reset();
		}
	}

	/**
	 * A close error is only logged; the field is nulled in finally, so the client is dropped
	 * either way.
	 */
	public void closeClient(){
		if (dataClient != null) {
			try {
				dataClient.close();
			} catch (Throwable throwable) {
				Log.e("PushService", "ErrMsg : " + throwable.getMessage());
			} finally {
				this.dataClient = null;
			}
		}
	}
	
	/**
	 * Clears the service reference after pausing it. A second reset on this instance therefore
	 * only closes the client and leaves a newer worker on the service untouched.
	 */
	private void reset(){
		closeClient();
		if( service != null ){
			this.service.state = PushState.paused;
			this.service.worker = null;
			this.service = null;
		}
	}
}
