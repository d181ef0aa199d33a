/*
 * Common interface for client events; getType returns an integer code that tells them apart.
 */
package com.tortemex.ipush.client.event;

/**
 * 事件接口
 *
 */
public interface Event {
    int getType();
}
