/*
 * Rebuilds ClientInfo from a Parcel through its package-private constructor, and allocates empty
 * arrays when typed arrays are unmarshalled.
 */
package com.tortemex.fhdt.ad.Model;

import android.os.Parcel;
import android.os.Parcelable;

class ClientInfoCreator implements Parcelable.Creator<ClientInfo> {

	@Override
	public ClientInfo createFromParcel(Parcel in) {
		return new ClientInfo(in);
	}

	@Override
	public ClientInfo[] newArray(int size) {
		return new ClientInfo[size];
	}
}
