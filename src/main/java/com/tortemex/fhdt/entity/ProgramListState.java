package com.tortemex.fhdt.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目列表的状态
 */
public class ProgramListState {

	
	public  String text="";
	

	
	public  String label="";
	

	
	public List<Program> programs = new ArrayList<Program>();
	

	
	public List<Program> otherPrograms = new ArrayList<Program>();
	

	
	public List<PlayableAudio> audios = new ArrayList<PlayableAudio>();
	

	
	public List<PlayableAudio> playableItems = new ArrayList<PlayableAudio>();
	

	
	public List<Program> selectedPrograms = new ArrayList<Program>();
	

	
	public int weekDays[] = { 0, 1, 2, 3, 4, 5, 6 };
	

	
	public int index = 0;
	

	
	public int position = 0;
	

	
	public boolean flagK = false;
	

	
	public boolean flagL = false;
	

	
	public boolean flagO = false;
	

	
	public boolean flagP = false;
	

	
	public int countM = 0;
	

	
	public int newestStatus = 0;
	

	public void clear() {
		programs.clear();
		otherPrograms.clear();
		audios.clear();
		playableItems.clear();
		selectedPrograms.clear();
		position = 0;
		countM = 0;
		newestStatus = 0;
	}
}
