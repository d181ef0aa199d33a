/*
 * Holds one schedule entry. setStartTime and setEndTime take numeric text, pass it to
 * TimeFormatter.formatHourMinute and store only the formatted result, so getStartTime and
 * getEndTime return display text rather than what was set. setEndTime also records endTimeMillis
 * as the parsed number times 1000. The other fields are plain values.
 */
package com.tortemex.fhdt.entity;

import com.tortemex.fhdt.util.TimeFormatter;

import java.io.Serializable;

public class EPG implements Serializable {

    private static final long serialVersionUID = 8135165186581867957L;
    private String day;
    private String startTime;
    private String endTime;
    private long endTimeMillis;
    private int tvId;
    private int orderNum;
    private String programName;
    private int liveFlag;
    private String livePlayerStartTime;
    private String livePlayerEndTime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Null or non-numeric input throws inside the try, is printed, and leaves startTime as it was.
     */
    public void setStartTime(String startTime) {
        try {
            this.startTime = TimeFormatter.getInstance().formatHourMinute(Long.parseLong(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * endTimeMillis is assigned before formatting, so "3600" yields 3600000. If formatting then
     * throws, endTimeMillis holds the new value while endTime keeps the old one. Null or
     * non-numeric text leaves both unchanged.
     */
    public void setEndTime(String endTime) {
        try {
            this.endTimeMillis = Long.valueOf(endTime) * 1000L;
            this.endTime = TimeFormatter.getInstance().formatHourMinute(Long.parseLong(endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only setEndTime writes this field, so it stays 0 until that setter succeeds.
     */
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public int getTvId() {
        return tvId;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public String getLivePlayerStartTime() {
        return livePlayerStartTime;
    }

    public void setLivePlayerStartTime(String livePlayerStartTime) {
        this.livePlayerStartTime = livePlayerStartTime;
    }

    public String getLivePlayerEndTime() {
        return livePlayerEndTime;
    }

    public void setLivePlayerEndTime(String livePlayerEndTime) {
        this.livePlayerEndTime = livePlayerEndTime;
    }

}
