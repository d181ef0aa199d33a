/*
 * Callback that DataClient invokes synchronously for each connection, message and reconnect event.
 */
package com.tortemex.ipush.client.event;

/**
 * 事件监听接口
 *
 */
public interface EventListener {
    void onEvent(Event event);

}
