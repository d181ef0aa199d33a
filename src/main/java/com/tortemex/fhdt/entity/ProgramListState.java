/*
 * Public, field-only state for a program list: icon and label strings, five lists of Program or
 * PlayableAudio items that start empty, counters, status values, boolean flags and a row order
 * array. There are no accessors, so callers read and write the fields directly.
 */
package com.tortemex.fhdt.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目列表的状态
 */
public class ProgramListState {

	
	public  String iconUrl="";
	

	
	public  String label="";
	

	
	public List<Program> programs = new ArrayList<Program>();
	

	
	public List<Program> downloadedPrograms = new ArrayList<Program>();
	

	
	public List<PlayableAudio> audios = new ArrayList<PlayableAudio>();
	

	
	public List<PlayableAudio> playableItems = new ArrayList<PlayableAudio>();
	

	
	public List<Program> uploadedPrograms = new ArrayList<Program>();
	

	
	/**
	 * Defaults to the identity order 0 through 6.
	 */
	public int rowOrder[] = { 0, 1, 2, 3, 4, 5, 6 };
	

	
	public int downloadedCount = 0;
	

	
	public int uploadedCount = 0;
	

	
	public boolean showUploads = false;
	

	
	public boolean showPurchases = false;
	

	
	public boolean hasNewSubscribed = false;
	

	
	public boolean hasNewDownloads = false;
	

	
	public int subscribedStatus = 0;
	

	
	public int newestStatus = 0;
	

	/**
	 * Empties the five lists and zeroes uploadedCount, subscribedStatus and newestStatus. iconUrl,
	 * label, rowOrder, downloadedCount and the four boolean flags keep their current values.
	 */
	public void clear() {
		programs.clear();
		downloadedPrograms.clear();
		audios.clear();
		playableItems.clear();
		uploadedPrograms.clear();
		uploadedCount = 0;
		subscribedStatus = 0;
		newestStatus = 0;
	}
}
