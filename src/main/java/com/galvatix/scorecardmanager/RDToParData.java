/*
 * Tallies holes by how far each score was from par. There is one counter per result from three
 * under to three over, plus a shared count and a summed excess for four or more over. Callers feed
 * differences through updateTotals, or score and par pairs through addScore. They then read the
 * counts, numHolesPlayed and the net toPar figure. The counters can travel by Java serialization
 * or through a Parcel.
 */
package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RDToParData implements Serializable, Parcelable
{
	private static final long	serialVersionUID	= -6054726790464569657L;

	private int					mDoubleEagle;
	private int					mEagle;
	private int					mBirdie;
	private int					mPar;
	private int					mBogey;
	private int					mDoubleBogey;
	private int					mTripleBogey;
	private int					mOther;
	/**
	 * Sum of the raw over-par differences for holes counted in mOther, so toPar can add them
	 * without knowing each hole.
	 */
	private int					mOtherOverPar;

	public RDToParData()
	{
		super();

		doSetup();
	}

	private void doSetup()
	{
		mDoubleEagle = 0;
		mEagle = 0;
		mBirdie = 0;
		mPar = 0;
		mBogey = 0;
		mDoubleBogey = 0;
		mTripleBogey = 0;
		mOther = 0;
		mOtherOverPar = 0;
	}

	public void updateTotals(int pDiff)
	{
		// Differences of -4 or lower reach the default branch but fail its >= 4 test, so they are
		// counted nowhere.
		switch (pDiff)
		{
			case -3:
				mDoubleEagle += 1;
				break;

			case -2:
				mEagle += 1;
				break;

			case -1:
				mBirdie += 1;
				break;

			case 0:
				mPar += 1;
				break;

			case 1:
				mBogey += 1;
				break;

			case 2:
				mDoubleBogey += 1;
				break;

			case 3:
				mTripleBogey += 1;
				break;

			default:
				if (pDiff >= 4)
				{
					mOther += 1;
					// Example: a difference of 5 adds 1 to mOther and 5 to mOtherOverPar.
					mOtherOverPar += pDiff;
				}
		}
	}

	/**
	 * Checks every count bucket; mOtherOverPar needs no check because updateTotals raises it only
	 * together with mOther.
	 */
	public boolean hasData()
	{
		boolean retVal = false;

		if (mDoubleEagle > 0)
		{
			retVal = true;
		}
		else if (mEagle > 0)
		{
			retVal = true;
		}
		else if (mBirdie > 0)
		{
			retVal = true;
		}
		else if (mPar > 0)
		{
			retVal = true;
		}
		else if (mBogey > 0)
		{
			retVal = true;
		}
		else if (mDoubleBogey > 0)
		{
			retVal = true;
		}
		else if (mTripleBogey > 0)
		{
			retVal = true;
		}
		else if (mOther > 0)
		{
			retVal = true;
		}

		return retVal;
	}

	public int numHolesPlayed()
	{
		// Counts only holes that landed in a bucket, so differences of -4 or lower are left out.
		return mDoubleEagle + mEagle + mBirdie + mPar + mBogey + mDoubleBogey + mTripleBogey + mOther;
	}

	public int toPar()
	{
		// Par holes add nothing. Example: 2 birdies, 1 double bogey and one +5 hole give -2 + 2 +
		// 5 = 5.
		return (mDoubleEagle * -3) + (mEagle * -2) + (mBirdie * -1) + (mBogey) + (mDoubleBogey * 2) + (mTripleBogey * 3) + (mOtherOverPar);
	}

	public void addScore(int pScore, int pPar)
	{
		// A score of 0 or less is taken as not entered and skipped. Example: a score of 5 on a par
		// 4 records a bogey.
		if (pScore > 0)
		{
			updateTotals(pScore - pPar);
		}
	}

	public int getDoubleEagle()
	{
		return mDoubleEagle;
	}

	public int getEagle()
	{
		return mEagle;
	}

	public int getBirdie()
	{
		return mBirdie;
	}

	public int getPar()
	{
		return mPar;
	}

	public int getBogey()
	{
		return mBogey;
	}

	public int getDoubleBogey()
	{
		return mDoubleBogey;
	}

	public int getTripleBogey()
	{
		return mTripleBogey;
	}

	public int getOther()
	{
		return mOther;
	}

	public int getOtherOverPar()
	{
		return mOtherOverPar;
	}

	public void setDoubleEagle(int pDoubleEagle)
	{
		this.mDoubleEagle = pDoubleEagle;
	}

	public void setEagle(int pEagle)
	{
		this.mEagle = pEagle;
	}

	public void setBirdie(int pBirdie)
	{
		this.mBirdie = pBirdie;
	}

	public void setPar(int pPar)
	{
		this.mPar = pPar;
	}

	public void setBogey(int pBogey)
	{
		this.mBogey = pBogey;
	}

	public void setDoubleBogey(int pDoubleBogey)
	{
		this.mDoubleBogey = pDoubleBogey;
	}

	public void setTripleBogey(int pTripleBogey)
	{
		this.mTripleBogey = pTripleBogey;
	}

	public void setOther(int pOther)
	{
		this.mOther = pOther;
	}

	public void setOtherOverPar(int pOtherOverPar)
	{
		this.mOtherOverPar = pOtherOverPar;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order must match the Parcel constructor field for field.
		out.writeInt(this.mDoubleEagle);
		out.writeInt(this.mEagle);
		out.writeInt(this.mBirdie);
		out.writeInt(this.mPar);
		out.writeInt(this.mBogey);
		out.writeInt(this.mDoubleBogey);
		out.writeInt(this.mTripleBogey);
		out.writeInt(this.mOther);
		out.writeInt(this.mOtherOverPar);
	}

	public static final Parcelable.Creator<RDToParData>	CREATOR	= new Parcelable.Creator<RDToParData>() {
																	@Override
																	public RDToParData createFromParcel(Parcel in)
																	{
																		return new RDToParData(in);
																	}

																	@Override
																	public RDToParData[] newArray(int size)
																	{
																		return new RDToParData[size];
																	}
																};

	/**
	 * Restores every field, so doSetup is not needed here.
	 */
	private RDToParData(Parcel in)
	{
		this.mDoubleEagle = in.readInt();
		this.mEagle = in.readInt();
		this.mBirdie = in.readInt();
		this.mPar = in.readInt();
		this.mBogey = in.readInt();
		this.mDoubleBogey = in.readInt();
		this.mTripleBogey = in.readInt();
		this.mOther = in.readInt();
		this.mOtherOverPar = in.readInt();
	}
}
