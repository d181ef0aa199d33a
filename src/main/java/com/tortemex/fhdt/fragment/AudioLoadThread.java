package com.tortemex.fhdt.fragment;

class AudioLoadThread extends Thread {
    final DownloadedAudioFragment audioFragment;

    AudioLoadThread(DownloadedAudioFragment aDownloadedAudioFragment) {
        audioFragment = aDownloadedAudioFragment;
    }

    @Override
    public void run() {
        audioFragment.loadAudioList(audioFragment.audioList);
    }
}
