/*
 * When its broadcast fires, posts a fixed reminder notification that opens StartActivity with
 * source local_push. It then reports a Remind record describing that notification through
 * AdReporter.
 */
package com.tortemex.fhdt.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.entity.Remind;
import com.tortemex.fhdt.stat.AdReporter;

import java.util.HashMap;
import java.util.Random;

public class RemindBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Seeded from the clock. The random int becomes the notification id, so a new reminder
        // usually gets its own id rather than replacing an earlier one that is still shown.
        Random r = new Random(System.currentTimeMillis());
        // 设置通知的事件消息
        String contentTitle = "凤凰电台推送通知：";
        String contentText = "您已经好久没来凤凰电台了，今天有许多精彩内容，绝对不容错过，快打开听听吧。";

        Intent in = new Intent(context, StartActivity.class);
        in.putExtra("r", "r");
        in.putExtra("source", "local_push");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders and
        // refreshes its extras each time.
        PendingIntent pend = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();
        notification.icon = R.drawable.feng_n;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.tickerText = contentTitle + contentText;
        // recoverBuilder carries over the icon, defaults, flags, time and ticker set above, and
        // then the title, text and tap intent are added. FLAG_AUTO_CANCEL removes the notification
        // once it is tapped.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pend).build();
        // 发送该通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(r.nextInt(), notification);

        // receiveType 0 and style 1 are fixed values here. createTime is the epoch time in
        // milliseconds, stored as a string.
        Remind remind = new Remind();
        remind.setContent(contentText);
        remind.setReceiveType(0);
        remind.setCreateTime(String.valueOf(System.currentTimeMillis()));
        remind.setStyle(1);
        reportReminder(remind, context);
    }

    /**
     * 上报提醒统计
     */
    private void reportReminder(Remind remind, Context context) {
        if (remind == null) {
            return;
        }
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("content", remind.getContent());
        ext.put("createTime", remind.getCreateTime());
        // The int fields become strings through + "" because the report map is String to String.
        ext.put("receiveType", remind.getReceiveType() + "");
        ext.put("style", remind.getStyle() + "");

        AdReporter.reportRemind(ext);
    }

}
