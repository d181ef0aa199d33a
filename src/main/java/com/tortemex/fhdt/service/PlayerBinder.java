/*
 * Binder handed to bound clients so they can reach the PlayerService instance directly through
 * getService.
 */
package com.tortemex.fhdt.service;

import android.os.Binder;

public class PlayerBinder extends Binder {

    final PlayerService playerService;

    public PlayerBinder(PlayerService playerService) {
        this.playerService = playerService;
    }

    public PlayerService getService() {
        return playerService;
    }

}
