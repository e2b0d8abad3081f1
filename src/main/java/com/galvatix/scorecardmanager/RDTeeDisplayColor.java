/*
 * Holds the four colors used to draw one tee color: a background and a text color for a normal
 * style and for an inverse style. The colors default to a white background with blue text for
 * normal, and the reverse for inverse. The database constructor then overwrites them from the
 * matching teedisplaycolors row when one exists. Instances can be passed through a Parcel.
 */
package com.galvatix.scorecardmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class RDTeeDisplayColor implements Parcelable
{
	private String	teeColor;
	private int		backgroundNormal;
	private int		textNormal;
	private int		backgroundInverse;
	private int		textInverse;

	/**
	 * readTeeColor reads this projection by position, so index 1 is colorbgnormal and index 4 is
	 * colortextinverse, which is not the order the fields are declared in.
	 */
	private String[] allColumns = { "teecolor", "colorbgnormal", "colorbginverse", "colortextnormal", "colortextinverse" };

	public RDTeeDisplayColor()
	{
		super();

		setDefaults();
	}

	/**
	 * Defaults are set before the lookup, so a missing row or a failed query still leaves usable
	 * colors.
	 */
	public RDTeeDisplayColor(MyDB pDB, String pTeeColor)
	{
		super();
		setDefaults();
		this.teeColor = pTeeColor;

		readTeeColor(pDB);
	}

	public String getTeeColor()
	{
		return teeColor;
	}

	public int getBackgroundNormal()
	{
		return backgroundNormal;
	}

	public int getTextNormal()
	{
		return textNormal;
	}

	public int getBackgroundInverse()
	{
		return backgroundInverse;
	}

	public int getTextInverse()
	{
		return textInverse;
	}

	public void setTeeColor(String teeColor)
	{
		this.teeColor = teeColor;
	}

	public void setBackgroundNormal(int backgroundNormal)
	{
		this.backgroundNormal = backgroundNormal;
	}

	public void setTextNormal(int textNormal)
	{
		this.textNormal = textNormal;
	}

	public void setBackgroundInverse(int backgroundInverse)
	{
		this.backgroundInverse = backgroundInverse;
	}

	public void setTextInverse(int textInverse)
	{
		this.textInverse = textInverse;
	}

	private void setDefaults()
	{
		this.backgroundNormal = Color.WHITE;
		this.backgroundInverse = Color.BLUE;
		this.textNormal = Color.BLUE;
		this.textInverse = Color.WHITE;
	}

	private void readTeeColor(MyDB pDB)
	{
		String tableName = "teedisplaycolors";
		String whereClause = "teecolor = ?";
		String[] whereArgs = new String[] { this.teeColor };

		SQLiteDatabase db = pDB.getWritableDatabase();
		try
		{
			// Filters on an exact teecolor match, with the name bound as an argument rather than
			// spliced into the SQL.
			Cursor rs = db.query(tableName, allColumns, whereClause, whereArgs, null, null, null);

			// When no row matches, the cursor is already after last and the defaults remain.
			rs.moveToFirst();
			if (!rs.isAfterLast())
			{
				this.backgroundNormal = rs.getInt(1);
				this.backgroundInverse = rs.getInt(2);
				this.textNormal = rs.getInt(3);
				this.textInverse = rs.getInt(4);
			}

			rs.close();
		}
		catch (SQLiteException se)
		{
			// A query failure is logged and swallowed, so the object keeps its defaults instead of
			// throwing.
			se.printStackTrace();
			Log.e("RDTeeDisplayColor.readTeeColor", se.getMessage());
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order here must match the Parcel constructor's read order exactly; it differs
		// from the column order used by readTeeColor.
		out.writeString(this.teeColor);
		out.writeInt(this.backgroundNormal);
		out.writeInt(this.textNormal);
		out.writeInt(this.backgroundInverse);
		out.writeInt(this.textInverse);
	}

	public static final Parcelable.Creator<RDTeeDisplayColor>	CREATOR	= new Parcelable.Creator<RDTeeDisplayColor>() {
																			@Override
																			public RDTeeDisplayColor createFromParcel(Parcel in)
																			{
																				return new RDTeeDisplayColor(in);
																			}

																			@Override
																			public RDTeeDisplayColor[] newArray(int size)
																			{
																				return new RDTeeDisplayColor[size];
																			}
																		};

	/**
	 * Reads the fields in the order writeToParcel wrote them; setDefaults is not called because
	 * every field is restored.
	 */
	private RDTeeDisplayColor(Parcel in)
	{
		this.teeColor = in.readString();
		this.backgroundNormal = in.readInt();
		this.textNormal = in.readInt();
		this.backgroundInverse = in.readInt();
		this.textInverse = in.readInt();
	}
}
