/*
 * Queues ad exposure URLs in SharedPreferences and sends them one at a time, driven by messages on
 * the handler. A send request stores its URLs as numbered entries with a "count" and a "curindex"
 * cursor, bumps a per-ad counter kept in memory and serialized to another preferences file, and
 * starts sending if nothing is in flight. Each send's callback deletes the entry, reports the
 * remaining count to an optional handler, and fetches the next entry or pauses for ten seconds
 * after ten sends. A background thread turns the per-ad counters into extra exposure URLs about
 * every two minutes. setInitParam must run before any send.
 */
package com.tortemex.ifadvertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortemex.params.IFAdvertParam;
import com.tortemex.params.IFInitParam;
import com.tortemex.params.IFPreCatchTask;
import com.tortemex.tools.Base64;
import com.tortemex.tools.IFNetReqAgent;
import com.tortemex.tools.IFNetReqAgent.NetReqCallBack;
import com.tortemex.tools.NetworkStateManager;
import com.tortemex.tools.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class IFAdvertAgent {
	
	/**
	 * Supplies the uid that is hashed into queued URLs, and is passed to every network request.
	 */
	private IFInitParam initParam;
	
	/**
	 * Preference file for the URL queue; the other file holds the serialized counter map under the
	 * key "objstr".
	 */
	private final String taskShareName = "taskShareName";
	private final String preCatchShareName = "preCatchShareName";
	
	private Context context;
	/**
	 * Set when the scan thread starts, so later calls to startScanThread do nothing.
	 */
	private boolean isStartThread;
		
	/**
	 * Minimum gap of 120000 ms between drains of the per-ad counters.
	 */
	private final long scanTime = 120 * 1000;
	
	/**
	 * Counts requests per ad id since the last drain.
	 */
	private HashMap<String, IFPreCatchTask> preTaskMap;
	/**
	 * Time of the last drain; it starts at 0, so the scan thread's first check drains at once.
	 */
	long curMillionSecond;
	
	/**
	 * Sends made in the current burst; reset when the network is down, the queue empties or the
	 * ten-second pause ends.
	 */
	int sendTotal;
	
	/**
	 * The entry being sent; null means no send is in flight, which message 1 checks before it
	 * starts one.
	 */
	IFAdvertTask currentTask;
	
	/**
	 * Optional; when set, each finished send posts a what=0 message whose obj is the remaining
	 * count as a string.
	 */
	Handler callbackHandle;
	
	/**
	 * URLs that contain this endpoint get Wi-Fi info appended, and drained counters become URLs on
	 * it.
	 */
	public static final String ifengUrl = "http://ifengad.3g.tortemex.com/ad/adExposure.php";
	
	public void setInitParam(IFInitParam initParam,Context context) {
		
		this.context = context;
		this.initParam = initParam;
		
		// Falls back to an empty map when the stored value cannot be read back.
		this.preTaskMap = readPreCatchTask();
		if(preTaskMap == null) {
			preTaskMap = new HashMap<String, IFPreCatchTask>();
		}
		
		// Message 3 starts the scan thread one second later, from the handler's thread.
		handle.sendEmptyMessageDelayed(3, 1000);
	}
	
	/**
	 * The thread never stops and wakes every 60 s; with the 120 s gap, a wake at 60 s or 120 s
	 * after a drain does nothing, so drains come about every two to three minutes.
	 */
	final void startScanThread() {
		if(!isStartThread) {
			isStartThread = true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {

					while(true) {
						if(System.currentTimeMillis() - curMillionSecond > scanTime) {	//过了两分钟了
							// The counters are taken and cleared first, and only then queued as
							// URLs.
							ArrayList<IFPreCatchTask> taskList = getPreCatchTaskList();
							addSelfTask(taskList);
							curMillionSecond = System.currentTimeMillis();
						}
						
						try {
							// An interrupt is only printed and the loop keeps running.
							Thread.sleep(60000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Returns the number of queued entries not yet sent, count minus curindex.
	 */
	public int getTaskCount(Context context) {
		this.context = context;
		return getLeftTaskCount();
	}
	
	/**
	 * Queues the URLs and bumps the ad's counter; message 1 then starts sending only when no send
	 * is in flight.
	 */
	public void sendAdvertReq(Context context,IFAdvertParam advertParam){
		
		this.context = context;
		
		addTask(advertParam);
		writePreCatchTask(advertParam);
		handle.sendEmptyMessage(1);
	}
	
	/**
	 * Installs the handler that receives remaining-count updates; it stays set for later sends
	 * too.
	 */
	public void testAdvertReq(Context context,IFAdvertParam advertParam,Handler callBackHandle) {
		this.callbackHandle = callBackHandle;
		sendAdvertReq(context,advertParam);
	}
	
	/**
	 * Without a network the burst ends with the entry still queued, so the next message 1 picks it
	 * up again.
	 */
	final void netReq(IFAdvertTask advertTask){
		if(!networkIsAvailable(context)) {
			currentTask = null;
			sendTotal = 0;
		}else {
			// Appends a comma and the getWifyInfo text to exposure URLs.
			if (advertTask.taskUrl
					.contains(ifengUrl)) {
				advertTask.taskUrl = String.format("%s,%s", advertTask.taskUrl,
						getWifyInfo(context));
				Log.i("testlog", advertTask.taskUrl);
			}
			new IFNetReqAgent().sendAsyncReq(initParam, advertTask,
					new NetReqCallBack() {

						@Override
						public void reqCallBack(Object result) {

							if (result != null)
								Log.i("testlog", (String) result);

							// Every caller passes currentTask, so this removes the entry just
							// sent, whatever the result, and it is not sent again.
							deleteTaskCatch(currentTask.index);

							if (callbackHandle != null) {
								Message advertMessage = new Message();
								advertMessage.setTarget(callbackHandle);
								advertMessage.obj = String
										.valueOf(getLeftTaskCount());
								advertMessage.what = 0;
								advertMessage.sendToTarget();
							}

							// sendTotal is 10 after ten sends, so the agent waits ten seconds;
							// message 0 then resets the count and reads the next entry.
							if (sendTotal > 9) {
								handle.sendEmptyMessageDelayed(0, 10000);
							} else {
								// Otherwise the next entry is sent through message 2, and an empty
								// queue ends the burst.
								currentTask = readTaskCatch();
								if (currentTask != null) {
									handle.sendEmptyMessage(2);
								} else {
									sendTotal = 0;
								}
							}
						}
					});

			sendTotal++;
		}
	}
	
	/**
	 * Message codes: 0 resumes after the pause, 1 starts sending if idle, 2 sends currentTask, 3
	 * starts the scan thread. With no Looper argument, the handler runs on the looper of the
	 * thread that builds the agent.
	 */
	Handler handle = new Handler() {
		
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				sendTotal = 0;
				currentTask = readTaskCatch();// 暂停前的任务已发送并删除，取下一个
				if(currentTask != null) {
					netReq(currentTask);
				}
				break;
			case 1:
				if(currentTask == null) {
					currentTask = readTaskCatch();
					if(currentTask != null) {
						netReq(currentTask);
					}
				}
				break;
			case 2:
				netReq(currentTask);
				break;
			case 3:
				startScanThread();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Replaces the placeholder "UID=[phone_udid]" with the MD5 of initParam.uid in each URL; a
	 * null or empty list writes nothing.
	 */
	void addTask(IFAdvertParam advertParam) {
		
		List<String> list = advertParam.getUrlList();
		ArrayList<String> taskArr = new ArrayList<String>();
		if(list != null) {
			for(String task : list) {
				task = task.replace("UID=[phone_udid]", "UID="+Utils.md5(initParam.uid));
				taskArr.add(task);
				
			}
			if(taskArr.size() > 0)
			writeTaskCatch(taskArr);
		}
	}
	
	/**
	 * Each counter becomes "endpoint,adid,startTime,value", so ad "A" started at 100 with value 3
	 * gives endpoint,A,100,3. Message 1 is posted even for an empty list.
	 */
	final void addSelfTask(ArrayList<IFPreCatchTask> list) {
		
		// The string literal is interned, so this lock is the one writeTaskCatch takes; it
		// re-enters it here.
		synchronized ("TaskCatch") {
			ArrayList<String> taskArr = new ArrayList<String>();
			for(IFPreCatchTask task : list) {
				taskArr.add(String.format("%s,%s,%s,%s", ifengUrl, task.getAdid(), task.getStartTime(), task.getValue()));
			}
			if(taskArr.size() > 0)
			writeTaskCatch(taskArr);
			handle.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Java-serializes the object and Base64-encodes the bytes, so the result can be stored as a
	 * preference string.
	 */
	private String getStringForObject(Object object) {
		
		String stringForObj;
		ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream(3000);  
        ObjectOutputStream oo = null;
        try {  
			oo = new ObjectOutputStream(bArrayOutputStream);  
			oo.writeObject(object); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Base64 base64 = new Base64();
		stringForObj = new String(base64.encode(bArrayOutputStream.toByteArray()));
		
        try {  
            if(oo != null){  
                oo.close();  
            }  
            if(bArrayOutputStream != null){  
                bArrayOutputStream.close();  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        
		return stringForObj;
	}
	
	/**
	 * An ad's first request creates a counter with value 1 and its start time in epoch seconds;
	 * each later one adds 1. The whole map is rewritten to preferences each time.
	 */
	private void writePreCatchTask(IFAdvertParam advertParam) {
		
		synchronized ("PreCatchTask") {
			IFPreCatchTask preCatchTask = preTaskMap
					.get(advertParam.getAdid());
			if (preCatchTask != null) {
				preCatchTask.setValue(preCatchTask.getValue() + 1);
			} else {
				preCatchTask = new IFPreCatchTask();
				preCatchTask.setAdid(advertParam.getAdid());
				String start = String.valueOf(System
						.currentTimeMillis() / 1000);
				preCatchTask.setStartTime(start);
				preCatchTask.setValue(1);

				preTaskMap.put(advertParam.getAdid(), preCatchTask);

			}

			SharedPreferences preCatchTaskShare = context.getSharedPreferences(
					preCatchShareName, Context.MODE_PRIVATE);
			Editor editor = preCatchTaskShare.edit();
			editor.putString("objstr", getStringForObject(preTaskMap));
			editor.commit();
		}
	}
	
	/**
	 * Reverses getStringForObject. resolveClass admits only HashMap and IFPreCatchTask, so any
	 * other class makes readObject throw, and the caught exception leaves the result null.
	 */
	private Object getObjectFromString(String string) {  
        Object object = null;  
        ByteArrayInputStream bArrayInputStream = null;  
        ObjectInputStream oi = null;  
        try {  
        	Base64 base64 = new Base64();
            byte[] objBuffer=base64.decode(string);  
            bArrayInputStream = new ByteArrayInputStream(objBuffer);  
            oi = new ObjectInputStream(bArrayInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // 只读回存入的任务表：HashMap<String, IFPreCatchTask>
                    if (!HashMap.class.getName().equals(desc.getName()) && !IFPreCatchTask.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a stored task");
                    }
                    return super.resolveClass(desc);
                }
            };
            object = oi.readObject();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        }  
        finally {  
            try {  
                if(oi != null){  
                    oi.close();  
                }  
                if(bArrayInputStream != null){  
                    bArrayInputStream.close();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return object;  
    }
	
    @SuppressWarnings({ "unchecked", "resource" })  
    private HashMap<String, IFPreCatchTask> readPreCatchTask() {  
    	HashMap<String, IFPreCatchTask>  arrayList = null;
    	
    	String string = null;
    	synchronized ("PreCatchTask") {
    		SharedPreferences preCatchTaskShare = context.getSharedPreferences(
        			preCatchShareName, Context.MODE_PRIVATE);
        	string = preCatchTaskShare.getString("objstr", "");
        	arrayList = (HashMap<String, IFPreCatchTask>) getObjectFromString(string);
    	}
        return arrayList;
    }    
    
    /**
     * Takes a snapshot of the counters, then empties both the map and its preference file under
     * the "PreCatchTask" lock. A concurrent writePreCatchTask therefore lands either before the
     * snapshot or in the emptied map.
     */
    final ArrayList<IFPreCatchTask> getPreCatchTaskList() {
    	synchronized ("PreCatchTask") {
    		ArrayList<IFPreCatchTask> lists = new ArrayList<IFPreCatchTask>();
    		
    		Set<String> set = preTaskMap.keySet();
    		String[] s = new String[set.size()];
    		s=set.toArray(s);
            for(String key : s) {  
            	IFPreCatchTask r=preTaskMap.get(key);  
            	lists.add(r);  
            }  
            preTaskMap.clear();
            
            SharedPreferences preCatchTaskShare = context.getSharedPreferences(
        			preCatchShareName, Context.MODE_PRIVATE);
            Editor editor = preCatchTaskShare.edit();
            editor.clear();
            editor.commit();
            
            return lists;
		}
    }
	
	/**
	 * Appends after the current count: with count 3, two URLs go to key3 and key4 and count
	 * becomes 5. A null list clears the whole queue.
	 */
	private void writeTaskCatch(ArrayList<String> urls) {
		synchronized ("TaskCatch") {

			SharedPreferences tastSharedPreferences = context
					.getSharedPreferences(taskShareName,
							Context.MODE_PRIVATE);
			Editor taskEditor = tastSharedPreferences.edit();

			if (urls == null) {
				taskEditor.clear();
			} else {
				int count = tastSharedPreferences.getInt("count", 0);
				taskEditor.putInt("count", count + urls.size());

				for (int i = 0; i < urls.size(); i++) {
					taskEditor.putString(String.format("key%d", count + i),
							urls.get(i));
				}
			}
			taskEditor.commit();
		}
	}
	
	/**
	 * Removes the key and advances curindex. On the last entry it clears the file, which resets
	 * count and curindex to 0. With count 5, curindex 3 moves to 4; the next call finds 5 not
	 * below 5 and clears.
	 */
	final void deleteTaskCatch(int index) {
		
		synchronized ("TaskCatch") {
			SharedPreferences tastSharedPreferences = context
					.getSharedPreferences(taskShareName,
							Context.MODE_PRIVATE);
			Editor taskEditor = tastSharedPreferences.edit();

			int curIndex = tastSharedPreferences.getInt("curindex", 0);
			if (curIndex + 1 < tastSharedPreferences.getInt("count", 0)) {
				taskEditor.remove(String.format("key%d", index));
				taskEditor.putInt("curindex", ++curIndex);
			} else {
				taskEditor.clear();
			}
			taskEditor.commit();
		}
	}
	
	/**
	 * Returns the entry at curindex without removing it, or null when count is 0; a missing key
	 * gives an empty URL.
	 */
	final IFAdvertTask readTaskCatch() {
		
		synchronized ("TaskCatch") {
			IFAdvertTask advertTask = null;

			SharedPreferences taskShare = context.getSharedPreferences(
					taskShareName, Context.MODE_PRIVATE);

			if (taskShare.getInt("count", 0) > 0) {
				int index = taskShare.getInt("curindex", 0);
				String url = taskShare.getString(String.format("key%d", index),
						"");
				advertTask = new IFAdvertTask();
				advertTask.index = index;
				advertTask.taskUrl = url;
			}
			return advertTask;
		}
	}
	
	/**
	 * Both values read as 0 after a clear, so an empty queue gives 0.
	 */
	final int getLeftTaskCount() {
		synchronized ("TaskCatch") {
			SharedPreferences tastSharedPreferences = context
					.getSharedPreferences(taskShareName,
							Context.MODE_PRIVATE);
			return tastSharedPreferences.getInt("count", 0)
					- tastSharedPreferences.getInt("curindex", 0);
		}
	}
	
	/**
	 * Initializes the network state manager with this context before each check.
	 */
	private boolean networkIsAvailable(Context context) {
		
		NetworkStateManager.instance().init(context);
		return NetworkStateManager.instance().isNetworkConnected();
	}
	
	/**
	 * On Wi-Fi returns the SSID, "@#$" and the RSSI; otherwise, or with no WifiManager, returns
	 * "no wify".
	 */
	private String getWifyInfo(Context mContext) {
		
		NetworkStateManager.instance().init(mContext);
		
		if(NetworkStateManager.instance().getConnectedType() == ConnectivityManager.TYPE_WIFI){
			WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			if(manager != null) {
				WifiInfo info = manager.getConnectionInfo();
				
				return (new StringBuilder()
				  .append(info.getSSID())
				  .append("@#$")
				  .append(info.getRssi())
				  .toString());
			}
		}
		return "no wify";
		
	}
}
