package com.tortemex.fhdt.activity;

/** 排行榜列表项 */
class RankItem {
	String tag;
	String title;
	String subtitle;
	String imageUrl;	
	String rankId;
	String summary;
	
	final RankActivity activity;
	
	RankItem(RankActivity activity) {
		this.activity = activity;
	}
}
