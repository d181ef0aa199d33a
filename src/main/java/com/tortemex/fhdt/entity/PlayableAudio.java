/*
 * Abstract contract with no state or logic: each subclass supplies the audio id, mini player image
 * URL, share URL, type, collection program and item ids, play URL, current position and total
 * length.
 */
package com.tortemex.fhdt.entity;

public abstract class PlayableAudio {

	/**
	 * 音频id
	 */
	public abstract String getPlayAudioId();
	
	public abstract String getMiniPlayerImageUrl();
	
	public abstract String getShareUrl();
	
	public abstract int getAudioType();
	
	public abstract String getCollectProgramid(); 
	
	public abstract String getCollectItemid();
	
	public abstract String getPlayUrl();
	
	public abstract int getCurrentPlayPosition();
	
	public abstract int getTotalLength();
}
