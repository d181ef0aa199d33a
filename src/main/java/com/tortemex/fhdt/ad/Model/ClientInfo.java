/*
 * A client profile of six strings that can be passed between components as a Parcelable. The
 * Parcel constructor reads the strings in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.tortemex.fhdt.ad.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日上报给广告服务器的客户端信息（交给 AdService，以 JSON 发送）
 */
public class ClientInfo implements Parcelable {
	private String uid;
	private String gv;
	private String os;
	private String model;
	private String screen;
	private String publishid;

	public ClientInfo(String uid, String gv, String os, String model, String screen, String publishid) {
		this.uid = uid;
		this.gv = gv;
		this.os = os;
		this.model = model;
		this.screen = screen;
		this.publishid = publishid;
	}

	ClientInfo(Parcel in) {
		// This read order must mirror writeToParcel; reordering either side silently swaps the
		// field values.
		uid = in.readString();
		gv = in.readString();
		os = in.readString();
		model = in.readString();
		screen = in.readString();
		publishid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(gv);
		dest.writeString(os);
		dest.writeString(model);
		dest.writeString(screen);
		dest.writeString(publishid);
	}

	/**
	 * Android finds the creator of a Parcelable through a public static field named CREATOR.
	 */
	public static final Parcelable.Creator<ClientInfo> CREATOR = new ClientInfoCreator();
}
