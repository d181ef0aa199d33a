/*
 * Holds one hot search word and the program id it points to.
 */
package com.tortemex.fhdt.activity;

class HotWord {
	String text;
	int programId;
	final SearchActivity activity;
	HotWord(SearchActivity activity) {
		this.activity = activity;
	}
}
