/*
 * Runs the fragment's deleteAudios on its audioList in a separate thread, so the deletion stays
 * off the caller's thread.
 */
package com.tortemex.fhdt.fragment;

class DeleteAudioThread extends Thread {
    final DownloadedAudioFragment audioFragment;

    DeleteAudioThread(DownloadedAudioFragment aDownloadedAudioFragment) {
        audioFragment = aDownloadedAudioFragment;
    }

    @Override
    public void run() {
        audioFragment.deleteAudios(audioFragment.audioList);
    }
}
