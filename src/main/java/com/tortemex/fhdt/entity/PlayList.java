/*
 * Holds a type, an audio list and a start index in public final fields set once by the
 * constructor. The list reference cannot change, but it is not copied, so its contents still can.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class PlayList implements Serializable {
	private static final long serialVersionUID = -4512284394949797742L;
	
	public final int type;
	public final List<PlayableAudio> audioList;
	public final int playIndex;
	
	public PlayList(int type, List<PlayableAudio> audioList, int playIndex){
		this.type = type;
		this.audioList = audioList;
		this.playIndex = playIndex;
	}

}
