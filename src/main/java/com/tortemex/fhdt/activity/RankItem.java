/*
 * Plain data for one ranking entry; the list adapters read its title, subtitle and imageUrl.
 */
package com.tortemex.fhdt.activity;

/** 排行榜列表项 */
class RankItem {
	String updateTime;
	String title;
	String subtitle;
	String imageUrl;	
	String rankId;
	String bannerUrl;
	
	final RankActivity activity;
	
	RankItem(RankActivity activity) {
		this.activity = activity;
	}
}
