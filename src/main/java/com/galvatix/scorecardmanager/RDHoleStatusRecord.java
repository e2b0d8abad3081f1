/*
 * A Parcelable record of one hole's status: a message, an RDTHoleStatus, the hole number and extra
 * text, filled through setters and rebuilt by CREATOR through the private Parcel constructor.
 * writeToParcel and that constructor must handle the fields in the same order: message, status,
 * hole number, extra info.
 */
package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class RDHoleStatusRecord implements Parcelable 
{	
	private String mStrMessage;
	private RDTHoleStatus mHoleStatus;
	private int mHoleNum;
	private String mExtraInfo;
	
	public RDHoleStatusRecord() 
	{
	}

	public String getStrMessage() 
	{
		return mStrMessage;
	}

	public RDTHoleStatus getHoleStatus() 
	{
		return mHoleStatus;
	}

	public int getHoleNum() 
	{
		return mHoleNum;
	}

	public String getExtraInfo() 
	{
		return mExtraInfo;
	}

	public void setStrMessage(String pStrMessage) 
	{
		this.mStrMessage = pStrMessage;
	}

	public void setHoleStatus(RDTHoleStatus pHoleStatus) 
	{
		this.mHoleStatus = pHoleStatus;
	}

	public void setHoleNum(int pHoleNum) 
	{
		this.mHoleNum = pHoleNum;
	}

	public void setExtraInfo(String pExtraInfo) 
	{
		this.mExtraInfo = pExtraInfo;
	}

	// --------------- Parcelable interface ----------------------
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeString(mStrMessage);
		// The status travels as its enum ordinal, so reordering the RDTHoleStatus constants
		// changes how written parcels decode, and a null status throws NullPointerException here.
		out.writeInt(mHoleStatus.ordinal());
		out.writeInt(mHoleNum);
		out.writeString(mExtraInfo);
	}
	
	public static final Parcelable.Creator<RDHoleStatusRecord> CREATOR 
		= new Parcelable.Creator<RDHoleStatusRecord>() 
		{
      public RDHoleStatusRecord createFromParcel(Parcel in) 
      {
          return new RDHoleStatusRecord(in);
      }

      public RDHoleStatusRecord[] newArray(int size) 
      {
          return new RDHoleStatusRecord[size];
      }
  };
	

	private RDHoleStatusRecord (Parcel in) 
	{
    mStrMessage = in.readString();
    mHoleStatus = RDTHoleStatus.values()[in.readInt()];
    mHoleNum = in.readInt();
    mExtraInfo = in.readString();
	}

}
