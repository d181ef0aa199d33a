/*
 * Serializable data holder for one program: ids, names, artwork URLs, pricing and purchase flags,
 * schedule strings, counters, its EPG list and audio items, plus a transient Drawable. Almost
 * every member is a plain getter/setter pair. The exceptions are setEPGList, which appends to a
 * list it creates on first use, and the long overloads of setUpdateTime and setCreateTime, which
 * turn a timestamp into display text through TimeFormatter. Identity rests only on channelId and
 * programId, which equals and hashCode both use, so collections treat two instances with those ids
 * as the same program whatever their other fields hold.
 */
package com.tortemex.fhdt.entity;

import android.graphics.drawable.Drawable;

import com.tortemex.fhdt.util.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Program implements Serializable{
	/**
	 * Fixed version id, so Java serialization matches stored or transferred instances by this
	 * value instead of one computed from the class layout; adding or reordering fields does not
	 * change it.
	 */
	private static final long serialVersionUID = -8694609959485365251L;
	private int programId;
	private String programName;
	private String logo;
	private String thumbimg;
	private int channelId;
	private String channelName;
	private String televisionStation;
	private String compere;
	private String introduce;
	private int chargeActualType;
	private String chargeActualFee;
	private int isbuy;
	private int isreplace;
	
	
	private int status;
	private int liveFlag;
	/**
	 * Stays null until setEpgList or setEPGList is called, so getEpgList can return null on a
	 * fresh instance.
	 */
	private List<EPG> epgList;
	private String date;
	private String startTime;
	private String endTime;
	private int isFav;
	private String updateTime;
	private long updateTimeForLong;
	private int resourceNumber;
	private int listennum;
	private int postNumber;
	private String yijianxiazai;
	private int isNew;
	private String updateCount;
	private long downloadTotalfilesize;
	private String collected_type;
	private boolean checked;
	/**
	 * Starts as an empty string rather than null, so getNewestTitle returns non-null until a
	 * caller explicitly sets null.
	 */
	private String newestTitle="";
	private String createTime;
	private String state;
	private int categoryid;
	private int favNum=0;
	
	
	public int getListennum() {
		return listennum;
	}
	public void setListennum(int listennum) {
		this.listennum = listennum;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	private String subTitle;
	private String subTitle2;
	
	public int getProgramId() {
		return programId;
	}
	public void setProgramId(int programId) {
		this.programId = programId;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getThumbimg() {
		return thumbimg;
	}
	public void setThumbimg(String thumbimg) {
		this.thumbimg = thumbimg;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getTelevisionStation() {
		return televisionStation;
	}
	public void setTelevisionStation(String televisionStation) {
		this.televisionStation = televisionStation;
	}
	public String getCompere() {
		return compere;
	}
	public void setCompere(String compere) {
		this.compere = compere;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public int getChargeActualType() {
		return chargeActualType;
	}
	public void setChargeActualType(int chargeActualType) {
		this.chargeActualType = chargeActualType;
	}
	public String getChargeActualFee() {
		return chargeActualFee;
	}
	public void setChargeActualFee(String chargeActualFee) {
		this.chargeActualFee = chargeActualFee;
	}
	public int getIsbuy() {
		return isbuy;
	}
	public void setIsbuy(int isbuy) {
		this.isbuy = isbuy;
	}
	public int getLiveFlag() {
		return liveFlag;
	}
	public void setLiveFlag(int liveFlag) {
		this.liveFlag = liveFlag;
	}
	public List<EPG> getEpgList() {
		return epgList;
	}
	public void setEpgList(List<EPG> epgList) {
		this.epgList = epgList;
	}
	/**
	 * Appends one entry instead of replacing the list: the first call creates an ArrayList, and
	 * later calls add to whatever list is held, including one passed to setEpgList. Calling it
	 * twice with the same EPG adds it twice.
	 */
	public void setEPGList(EPG epg) {
		if (epgList == null) {
			epgList = new ArrayList<EPG>();
		}
		epgList.add(epg);
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getIsFav() {
		return isFav;
	}
	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	/**
	 * Reports only programId, programName, readNum, totalNum and order; the last three are
	 * declared near the end of the class, and every other field is left out.
	 */
	@Override
	public String toString() {
		return "Program [programId=" + programId + ", programName="
				+ programName + ", readNum=" + readNum + ", totalNum="
				+ totalNum + ", order=" + order + "]";
	}
	
	
	
	public String getUpdateTime() {
		return updateTime;
	}
	public long getUpdateTimeForLong() {
		return updateTimeForLong;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	/**
	 * Stores the raw timestamp first, then replaces updateTime with text that TimeFormatter builds
	 * from the month-day hour:minute pattern. If formatting throws, the exception is printed and
	 * swallowed. updateTimeForLong then holds the new value, while updateTime keeps whatever
	 * string it had before.
	 */
	public void setUpdateTime(long updateTimeForLong) {
		this.updateTimeForLong=updateTimeForLong;
		try {
			this.updateTime=TimeFormatter.getInstance().formatTimestamp(updateTimeForLong, "MM月dd日 HH:mm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public Drawable getD() {
		return d;
	}
	public void setD(Drawable d) {
		this.d = d;
	}
	/**
	 * Drawable is not Serializable, so this field is marked transient to keep serializing a
	 * Program from failing on it. A deserialized copy has it null, and it plays no part in equals
	 * or hashCode.
	 */
	private transient Drawable d;
	public int getPostNumber() {
		return postNumber;
	}
	public void setPostNumber(int postNumber) {
		this.postNumber = postNumber;
	}
	public int getResourceNumber() {
		return resourceNumber;
	}
	public void setResourceNumber(int resourceNumber) {
		this.resourceNumber = resourceNumber;
	}
	public String getYijianxiazai() {
		return yijianxiazai;
	}
	public void setYijianxiazai(String yijianxiazai) {
		this.yijianxiazai = yijianxiazai;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public String getUpdateCount() {
		return updateCount;
	}
	public void setUpdateCount(String updateCount) {
		this.updateCount = updateCount;
	}
	public long getDownloadTotalfilesize() {
		return downloadTotalfilesize;
	}
	public void setDownloadTotalfilesize(long downloadTotalfilesize) {
		this.downloadTotalfilesize = downloadTotalfilesize;
	}
	public String getCollected_type() {
		return collected_type;
	}
	public void setCollected_type(String collected_type) {
		this.collected_type = collected_type;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public String getNewestTitle() {
		return newestTitle;
	}
	public void setNewestTitle(String newestTitle) {
		this.newestTitle = newestTitle;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Unlike setUpdateTime(long), this overload keeps no copy of the timestamp: only the relative
	 * text from TimeFormatter.formatRelativeTime is stored in createTime. A thrown exception is
	 * printed and leaves createTime unchanged.
	 */
	public void setCreateTime(long updateTimeForLong) {
		try {
			this.createTime=TimeFormatter.formatRelativeTime(updateTimeForLong);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public int getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}
	public int getFavNum() {
		return favNum;
	}
	public void setFavNum(int favNum) {
		this.favNum = favNum;
	}
	
	/**
	 * Equal when o is this instance, or when o is a Program or subclass with the same channelId
	 * and programId. Null fails the instanceof test and returns false. Names, counters and every
	 * other field are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if(o!=this){
			if(o instanceof Program){
				Program program=(Program)o;
				if(program.getChannelId()==this.getChannelId()&&program.getProgramId()==this.getProgramId()){
					return true;
				}
			}
			return false;
		}
		return true;
		

	}
	/**
	 * Sums the two ids that equals compares, so equal programs always share a hash. Distinct
	 * programs can collide: programId 3 with channelId 5 and programId 5 with channelId 3 both
	 * hash to 8, but they are not equal.
	 */
	@Override
	public int hashCode() {
		return this.getProgramId()+this.getChannelId();
	}
		private String recimage;

	private String rectitle;
	public String getRecimage() {
		return recimage;
	}
	public void setRecimage(String recimage) {
		this.recimage = recimage;
	}
	public String getRectitle() {
		return rectitle;
	}
	public void setRectitle(String rectitle) {
		this.rectitle = rectitle;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	private int newestItemId;
	public int getNewestItemId() {
		return newestItemId;
	}
	public void setNewestItemId(int newestItemId) {
		this.newestItemId = newestItemId;
	}
	public String getSubTitle2() {
		return subTitle2;
	}
	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}
	private int audionum ; 
    public int getAudionum() {
		return audionum;
	}
	public void setAudionum(int audionum) {
		this.audionum = audionum;
	}
	public int getIsreplace() {
		return isreplace;
	}
	public void setIsreplace(int isreplace) {
		this.isreplace = isreplace;
	}
	private List<AudioItem> audios; 
	public List<AudioItem> getAudios() {
		return audios;
	}
	public void setAudios(List<AudioItem> audios) {
		this.audios = audios;
	}
	
	private int readNum;

	private int totalNum;
	
	private int order;
	
	public int getReadNum() {
		return readNum;
	}
	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	private long newestTime; 
   
    
	public long getNewestTime() {
		return newestTime;
	}
	public void setNewestTime(long newestTime) {
		this.newestTime = newestTime;
	}
	
	private boolean expanded;
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	/**
	 * Sets only the raw timestamp and, unlike setUpdateTime(long), leaves the updateTime display
	 * string as it was.
	 */
	public void setUpdateTimeForLong(long updateTime) {
		this.updateTimeForLong = updateTime;
		
	}
	

}
