/*
 * Carries two strings between screens as an intent extra under
 * "com.tidahouse.speedpod.ChannelItem". QuotesActivity and WriteQuoteView read it under that key.
 */
package com.tidahouse.speedpod.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a channel, passed between screens: its own guid and its channel's guid.
 */
public class ChannelItem implements Parcelable {
	/**
	 * Parcelable rebuilds instances through this public static CREATOR.
	 */
	public static final Parcelable.Creator<ChannelItem> CREATOR = new Parcelable.Creator<ChannelItem>() {
		@Override
		public ChannelItem createFromParcel(final Parcel parcel) {
			final ChannelItem item = new ChannelItem();
			// The read order must match writeToParcel, guid then channelGuid. Swapping either side
			// would exchange the two values.
			item.guid = parcel.readString();
			item.channelGuid = parcel.readString();
			return item;
		}

		@Override
		public ChannelItem[] newArray(final int size) {
			return new ChannelItem[size];
		}
	};

	private String guid;
	private String channelGuid;

	public String getGuid() {
		return guid;
	}

	public void setGuid(final String guid) {
		this.guid = guid;
	}

	public String getChannelGuid() {
		return channelGuid;
	}

	public void setChannelGuid(final String channelGuid) {
		this.channelGuid = channelGuid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(guid);
		parcel.writeString(channelGuid);
	}
}
