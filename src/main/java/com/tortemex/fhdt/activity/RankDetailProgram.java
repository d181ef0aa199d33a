/*
 * One program in a ranking detail list, filled from the server's list JSON. favorite is set to 1
 * after a successful add and to 0 after a cancel.
 */
package com.tortemex.fhdt.activity;

class RankDetailProgram {
	String name;
	String logo;
	int listenNum;
	int favNum;
	int favorite;
	int programId;
	int channelId;
	int categoryId;
	
	final RankDetailActivity activity;
	
	RankDetailProgram(RankDetailActivity activity) {
		this.activity = activity;
	}
}
