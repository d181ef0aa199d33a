/*
 * Runnable that builds one Message of kind 3 with session id "0" and passes it to DataClient.send,
 * which handles write failures itself.
 */
package com.tortemex.ipush.client;

import com.tortemex.ipush.protocol.message.Message;

/**
 * 发送心跳包
 *
 */
class HeartbeatTask implements Runnable {
    final DataClient client;

    HeartbeatTask(DataClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.setKind((byte) 3);
        m.setSessionId("0");
        client.send(m);
    }
}
