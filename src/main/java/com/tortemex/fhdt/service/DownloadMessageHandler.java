/*
 * Runs on DownloadService's update thread. Message 1 removes the AudioItem in obj from the
 * downloader, then falls through to message 0, which processes the queue.
 */
package com.tortemex.fhdt.service;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.entity.AudioItem;

class DownloadMessageHandler implements Handler.Callback {
  final DownloadService service;

  DownloadMessageHandler(DownloadService service) {
    this.service = service;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        AudioItem itemAudio = (AudioItem) msg.obj;
        service.downloader.removeTask(itemAudio);
      }
      // 继续执行 case 0
      case 0: {
        service.downloader.processQueue();
      }
    }
    // Returning true stops the Handler from also calling its own handleMessage.
    return true;
  }
}
