/*
 * Builds one golfer's to-par statistics from completed rounds. Each entered score is compared with
 * the par of its hole for the tee the golfer played. The difference is tallied overall, and also
 * in a separate RDToParData for par 3, 4 or 5 holes. dataForAllGolfers repeats this for each
 * golfer and keeps only those with at least one counted hole. Reports can be serialized or sent
 * through a Parcel, with the four tallies nested inside.
 */
package com.galvatix.scorecardmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class RDToParReport implements Serializable, Parcelable
{
	private static final long	serialVersionUID	= -7040554703730194913L;

	private int					mGolferId;
	private RDToParData			mTotalsParThree;
	private RDToParData			mTotalsParFour;
	private RDToParData			mTotalsParFive;
	private RDToParData			mTotalsAll;

	/**
	 * Creates empty totals without touching the database.
	 */
	public RDToParReport()
	{
		super();
		setupDefaults(-99999);
	}

	public RDToParReport(MyDB pDB, int pGolferId)
	{
		super();
		setupDefaults(pGolferId);
		getData(pDB);
	}

	private void setupDefaults(int pGolferId)
	{
		mGolferId = pGolferId;
		mTotalsAll = new RDToParData();
		mTotalsParThree = new RDToParData();
		mTotalsParFour = new RDToParData();
		mTotalsParFive = new RDToParData();
	}

	private void getData(MyDB pDB)
	{
		// Joins each score to its round, then to the golfer's entry in that round, which supplies
		// the tee, then to that tee's holes. The hole-number match in the where clause picks the
		// single hole row for each score.
		String tableName = "scores s join rounds r on s.roundid = r._id join roundgolfers rg on r._id = rg.roundid and rg.golferid = s.golferid join holes h on rg.teeid = h.teeid"; //$NON-NLS-1$
		// s._id is selected so that the distinct query below does not merge two scores that have
		// the same score and par into one row.
		String[] whereColumns =
 {"s.score", "h.par", "s._id" };  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		String whereClause = "r.roundstatus = ? and s.holenum = h.holenum and s.golferid = ?"; //$NON-NLS-1$
		// Round status is compared by the enum ordinal as a string, so the stored column must hold
		// ordinals.
		String[] whereParams =
 {String.valueOf(RDTRoundStatus.Complete.ordinal()), String.valueOf(mGolferId)};
		String groupBy = ""; //$NON-NLS-1$
		String having = ""; //$NON-NLS-1$
		String orderBy = ""; //$NON-NLS-1$

		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor rs = db.query(true, tableName, whereColumns, whereClause, whereParams, groupBy, having, orderBy, null);
		rs.moveToFirst();
		while (!rs.isAfterLast())
		{
			int actualScore = rs.getInt(0);

			int parScore = rs.getInt(1);

			// Scores of 0 or less are treated as not entered and skipped.
			if (actualScore > 0)
			{
				mTotalsAll.updateTotals((actualScore - parScore));
				// Holes with a par other than 3, 4 or 5 still count in mTotalsAll, but in no par
				// bucket.
				switch (parScore)
				{
					case 3:
						mTotalsParThree.updateTotals((actualScore - parScore));
						break;

					case 4:
						mTotalsParFour.updateTotals((actualScore - parScore));
						break;

					case 5:
						mTotalsParFive.updateTotals((actualScore - parScore));
						break;

					default:
						break;

				}
			}

			rs.moveToNext();
		}

		rs.close();
	}

	/**
	 * Runs one query per golfer, in the order golfersList returns them, and leaves out golfers
	 * with no counted score.
	 */
	public static ArrayList<RDToParReport> dataForAllGolfers(MyDB pDB)
	{
		ArrayList<RDToParReport> data = new ArrayList<RDToParReport>();
		ArrayList<RDGolfer> golfers = RDGolfer.golfersList(pDB, true, true, RDTGolferSqlSortType.Usage);
		for (RDGolfer g : golfers)
		{
			RDToParReport report = new RDToParReport(pDB, g.getGolferId());
			if (report.hasData())
			{
				data.add(report);
			}
		}

		return data;
	}

	public boolean hasData()
	{
		// mTotalsAll receives every counted score, so it alone decides.
		return mTotalsAll.hasData();
	}

	public int getGolferId()
	{
		return mGolferId;
	}

	public RDToParData getTotalsParThree()
	{
		return mTotalsParThree;
	}

	public RDToParData getTotalsParFour()
	{
		return mTotalsParFour;
	}

	public RDToParData getTotalsParFive()
	{
		return mTotalsParFive;
	}

	public RDToParData getTotalsAll()
	{
		return mTotalsAll;
	}

	public void setGolferId(int pGolferId)
	{
		this.mGolferId = pGolferId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(this.mGolferId);
		// The nested tallies are written in this order and must be read back in the same order.
		out.writeParcelable(this.mTotalsParThree, 0);
		out.writeParcelable(this.mTotalsParFour, 0);
		out.writeParcelable(this.mTotalsParFive, 0);
		out.writeParcelable(this.mTotalsAll, 0);
	}

	public static final Parcelable.Creator<RDToParReport>	CREATOR	= new Parcelable.Creator<RDToParReport>() {
																		@Override
																		public RDToParReport createFromParcel(Parcel in)
																		{
																			return new RDToParReport(in);
																		}

																		@Override
																		public RDToParReport[] newArray(int size)
																		{
																			return new RDToParReport[size];
																		}
																	};

	private RDToParReport(Parcel in)
	{
		this.mGolferId = in.readInt();
		// RDToParData's class loader is passed so the nested Parcelable can be found when
		// unparceling.
		this.mTotalsParThree = in.readParcelable(RDToParData.class.getClassLoader());
		this.mTotalsParFour = in.readParcelable(RDToParData.class.getClassLoader());
		this.mTotalsParFive = in.readParcelable(RDToParData.class.getClassLoader());
		this.mTotalsAll = in.readParcelable(RDToParData.class.getClassLoader());
	}
}
