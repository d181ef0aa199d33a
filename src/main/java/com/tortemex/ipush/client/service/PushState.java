/*
 * Lifecycle states for the push service, each with a fixed integer code so it can be stored and
 * read back.
 */
package com.tortemex.ipush.client.service;

public enum PushState {
    init(0), running(1), stopped(2), paused(3);

    private int value = 0;

    private PushState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static PushState getInstance(int value) {
        switch (value) {
        case 0:
            return init;
        case 1:
            return running;
        case 2:
            return stopped;
        case 3:
            return paused;
        }
        // Codes outside 0 to 3 give null.
        return null;
    }
}
