/*
 * Holds the data for one audio item and maps it onto the overridden superclass methods. The play
 * id comes from audioId, the play URL from audioPlayUrl, the total length from duration, the
 * current position from lastPlayPosition, and the mini-player image from programlogo, with
 * audioLogoUrl as the fallback. Equality and hashing use audioId alone, so two instances with the
 * same audioId match in lists and hash sets even when every other field differs. Two overloaded
 * setters turn numbers into display text through TimeFormatter. The share URL is built from the
 * download URL, not the play URL.
 */
package com.tortemex.fhdt.entity;

import android.text.TextUtils;

import com.tortemex.fhdt.util.ShareUrlBuilder;
import com.tortemex.fhdt.util.TimeFormatter;

import java.io.Serializable;

public class AudioItem extends PlayableAudio implements Serializable {
	private int id;
	private int programid;
	private int audioId;
	private String audioName;
	private String audioInfo;
	private String createdTime;
	private String focusimg;
	private String sta_title;
	private String programName;
	private int tvId;
	private int listenNum;
	private int commentNum;
	private long audioUpdateTime;
	private String audioLogoUrl;
	private String audioPostUrl;
	private String channelName;
	/**
	 * URL, file name, trial and source fields start as "" so their getters return non-null text
	 * until a setter stores null.
	 */
	private String videoPlayUrl = "";
	private int main_channelId;
	private String commentUrl;
	private String broadcastDay;
	private boolean isSelected;
	private String audioPlayUrl = "";
	private String audioDownloadUrl = "";
	private String audioDuration;
	/**
	 * This is the value getCurrentPlayPosition reports, and only setLastPlayPosition changes it
	 * here.
	 */
	private int lastPlayPosition;
	private String audioFileName = "";
	/**
	 * Both size counters start at zero and are set independently; the class never compares them.
	 */
	private int lastDownloadFileSize = 0;
	private int totalFileSize = 0;
	private String downLoadStatus;
	private String playStatus;
	private byte[] audioImage;
	private String operationType;
	private int channelId;
	private int categoryid;
	private boolean isCollected;
	private int itemid;
	private boolean isvideo;
	private String allowTrialplay = "";
	private int ispay;
	private int isbuy;
	private String programlogo;
	private String compere;
	private String recTitle;
	private int duration;
	private boolean isdownloaded;
	private String recimage;
	private String subTitle;
	private String subTitle2;
	private int displayorder;
	private int resourceid;
	private int isfav;
	private int favnum;
	private int downloadnum;
	private int collectnum;
	private int watchingnum;
	private String source = "";
	private int audioOrder;
	private boolean expanded;
	private long rtime;
	

	/**
	 * Maps categoryid to a type code: 3 gives 1, 5 gives 2, and every other value, including the
	 * default 0, gives 0. For example, an item with categoryid 5 reports 2.
	 */
	@Override
	public int getAudioType() {
		switch (categoryid) {
			case 3:
				return 1;
			case 5:
				return 2;
			default:
				return 0;
		}
	}
	
	public long getRtime() {
		return rtime;
	}

	public void setRtime(long rtime) {
		this.rtime = rtime;
	}

	public int getAudioOrder() {
		return audioOrder;
	}

	public void setAudioOrder(int audioOrder) {
		this.audioOrder = audioOrder;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getAudioInfo() {
		return audioInfo;
	}

	public void setAudioInfo(String audioInfo) {
		this.audioInfo = audioInfo;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public long getAudioUpdateTime() {
		return audioUpdateTime;
	}

	public void setAudioUpdateTime(long audioUpdateTime) {
		this.audioUpdateTime = audioUpdateTime;
	}

	public String getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(String audioDuration) {
		this.audioDuration = audioDuration;
	}
	
	/**
	 * Stores the clock text from TimeFormatter.formatClock instead of the number and leaves the
	 * int duration field untouched. getTotalLength therefore does not change when only this
	 * overload is called.
	 */
	public void setAudioDuration(int duration){
		this.audioDuration = TimeFormatter.formatClock(duration);
	}

	public String getFocusimg() {
		return focusimg;
	}

	public void setFocusimg(String focusimg) {
		this.focusimg = focusimg;
	}

	/**
	 * The small image path is an alias for audioLogoUrl, so setSmallImgPath and setAudioLogoUrl
	 * overwrite each other and the last call wins.
	 */
	public String getSmallImgPath() {
		return audioLogoUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSmallImgPath(String smallimgpath) {
		this.audioLogoUrl = smallimgpath;
	}

	/**
	 * The big image path reads and writes audioPostUrl directly.
	 */
	public String getBigImgPath() {
		return audioPostUrl;
	}

	public void setBigImgPath(String bigimgpath) {
		this.audioPostUrl = bigimgpath;
	}

	public int getListenNum() {
		return listenNum;
	}

	public void setListenNum(int listenNum) {
		this.listenNum = listenNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	public int getProgramid() {
		return programid;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	/**
	 * Null and empty both come back as "". getPlayUrl, by contrast, returns the field as stored
	 * and can yield null after setAudioPlayUrl(null).
	 */
	public String getAudioPlayUrl() {
		return TextUtils.isEmpty(audioPlayUrl) ? "" : audioPlayUrl;
	}

	public void setAudioPlayUrl(String playUrl) {
		this.audioPlayUrl = playUrl;
	}

	/**
	 * Uses the same null-to-empty rule as getAudioPlayUrl; getShareUrl reads the download URL
	 * through this getter.
	 */
	public String getAudioDownloadUrl() {
		return TextUtils.isEmpty(audioDownloadUrl) ? "" : audioDownloadUrl;
	}

	public void setAudioDownloadUrl(String audioDownloadUrl) {
		this.audioDownloadUrl = audioDownloadUrl;
	}

	public String getBroadcastDay() {
		return broadcastDay;
	}

	public void setBroadcastDay(String broadcastDay) {
		this.broadcastDay = broadcastDay;
	}
	
	/**
	 * Formats the value with a month-day hour:minute pattern through the TimeFormatter singleton
	 * and keeps only that text; the String overload stores its argument unchanged.
	 */
	public void setBroadcastDay(long startTime) {
        this.broadcastDay = TimeFormatter.getInstance().formatTimestamp(startTime, "MM月dd日 HH:mm");
    }

	public int getTvId() {
		return tvId;
	}

	public void setTvId(int tvId) {
		this.tvId = tvId;
	}

	public int getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(int lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	public String getAudioFileName() {
		return audioFileName;
	}

	public void setAudioFileName(String fileName) {
		this.audioFileName = fileName;
	}

	public int getLastDownloadFileSize() {
		return lastDownloadFileSize;
	}

	public void setLastDownloadFileSize(int lastDownloadFileSize) {
		this.lastDownloadFileSize = lastDownloadFileSize;
	}

	public int getTotalFileSize() {
		return totalFileSize;
	}

	public void setTotalFileSize(int totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	public String getDownLoadStatus() {
		return downLoadStatus;
	}

	public void setDownLoadStatus(String downLoadStatus) {
		this.downLoadStatus = downLoadStatus;
	}

	public String getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(String playStatus) {
		this.playStatus = playStatus;
	}

	public byte[] getAudioImage() {
		return audioImage;
	}

	public void setAudioImage(byte[] audioImage) {
		this.audioImage = audioImage;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public boolean isIsvideo() {
		return isvideo;
	}

	public void setIsvideo(boolean isvideo) {
		this.isvideo = isvideo;
	}

	public String getAudioLogoUrl() {
		return audioLogoUrl;
	}

	public void setAudioLogoUrl(String audioLogoUrl) {
		this.audioLogoUrl = audioLogoUrl;
	}

	public String getAllowTrialplay() {
		return allowTrialplay;
	}

	public void setAllowTrialplay(String allowTrialplay) {
		this.allowTrialplay = allowTrialplay;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public int getIsbuy() {
		return isbuy;
	}

	public void setIsbuy(int isbuy) {
		this.isbuy = isbuy;
	}

	public String getVideoPlayUrl() {
		return videoPlayUrl;
	}

	public void setVideoPlayUrl(String videoPlayUrl) {
		this.videoPlayUrl = videoPlayUrl;
	}

	public String getProgramlogo() {
		return programlogo;
	}

	public void setProgramlogo(String programlogo) {
		this.programlogo = programlogo;
	}

	public String getCompere() {
		return compere;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public String getRecTitle() {
		return recTitle;
	}

	public void setRecTitle(String recTitle) {
		this.recTitle = recTitle;
	}

	public int getMain_channelId() {
		return main_channelId;
	}

	public void setMain_channelId(int main_channelId) {
		this.main_channelId = main_channelId;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getIsfav() {
		return isfav;
	}

	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}

	public int getFavnum() {
		return favnum;
	}

	public void setFavnum(int favnum) {
		this.favnum = favnum;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}


	/**
	 * Depends only on audioId, matching equals: 31 * 1 + audioId, so audioId 7 gives 38. Changing
	 * one of the two methods without the other breaks hash-based collections.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + audioId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null){
			return false;
		}
		// The exact class comparison means an AudioItem never equals an instance of a subclass,
		// even one with the same audioId.
		if (getClass() != obj.getClass())
			return false;
		AudioItem other = (AudioItem) obj;
		if (audioId != other.audioId)
			return false;
		return true;
	}

	/**
	 * Returns the decimal text of audioId, so 42 becomes "42".
	 */
	@Override
	public String getPlayAudioId() {
		return "" + audioId;
	}

	@Override
	public String getPlayUrl() {
		return audioPlayUrl;
	}

	/**
	 * Length and position come straight from the int duration and lastPlayPosition fields, in
	 * whatever unit their setters were given.
	 */
	@Override
	public int getTotalLength() {
		return getDuration();
	}

	@Override
	public int getCurrentPlayPosition() {
		return getLastPlayPosition();
	}

	public int getDownloadnum() {
		return downloadnum;
	}

	public void setDownloadnum(int downloadnum) {
		this.downloadnum = downloadnum;
	}

	public int getWatchingnum() {
		return watchingnum;
	}

	public void setWatchingnum(int watchingnum) {
		this.watchingnum = watchingnum;
	}

	public int getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(int collectnum) {
		this.collectnum = collectnum;
	}

	/**
	 * Returns "" when the download URL is null or empty. Otherwise the audioId text is encoded by
	 * ShareUrlBuilder.encodeId and combined with the URL by buildShareUrl; any exception from
	 * buildShareUrl is printed and "" is returned. encodeId runs outside the try block, so an
	 * exception there reaches the caller.
	 */
	@Override
	public String getShareUrl() {
		String url = getAudioDownloadUrl();
		if(TextUtils.isEmpty(url)){
			return "";
		}
		String id = getAudioId() + "";
		id = ShareUrlBuilder.encodeId(id);
		try {
			return ShareUrlBuilder.buildShareUrl(url, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public boolean isIsdownloaded() {
		return isdownloaded;
	}

	public void setIsdownloaded(boolean isdownloaded) {
		this.isdownloaded = isdownloaded;
	}

	public String getRecimage() {
		return recimage;
	}

	public void setRecimage(String recimage) {
		this.recimage = recimage;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitle2() {
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}

	public String getSta_title() {
		return sta_title;
	}

	public void setSta_title(String sta_title) {
		this.sta_title = sta_title;
	}

	/**
	 * Prefers programlogo and falls back to audioLogoUrl when programlogo is null or empty; the
	 * fallback may itself be null.
	 */
	@Override
	public String getMiniPlayerImageUrl() {
		return TextUtils.isEmpty(programlogo) ? audioLogoUrl : programlogo;
	}

	public int getResourceid() {
		return resourceid;
	}

	public void setResourceid(int resourceid) {
		this.resourceid = resourceid;
	}

	/**
	 * Both collect ids are the decimal text of int fields, so an unset itemid or programid yields
	 * "0".
	 */
	@Override
	public String getCollectItemid() {
		return String.valueOf(itemid);
	}

	@Override
	public String getCollectProgramid() {
		return String.valueOf(programid);
	}
}
