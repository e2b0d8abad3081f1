/*
 * Maps a score's difference from par to a short display label, with fixed names from four under to
 * four over and catch-all labels beyond that range.
 */
package com.galvatix.scorecardmanager;

import android.util.SparseArray;

public class RDToParNames
{
	private SparseArray<String>	mNamesDict;

	public RDToParNames()
	{
		super();

		setupDefaults();
	}

	private void setupDefaults()
	{
		mNamesDict = new SparseArray<String>();

		mNamesDict.put(-4, "Cheater");
		mNamesDict.put(-3, "Dbl Eagle");
		mNamesDict.put(-2, "Eagle");
		mNamesDict.put(-1, "Birdie");
		mNamesDict.put(0, "Par");
		mNamesDict.put(1, "Bogey");
		mNamesDict.put(2, "Dbl Bogey");
		mNamesDict.put(3, "Trp Bogey");
		mNamesDict.put(4, "Quad Bogey");
	}

	/**
	 * Takes par first, then score. Example: par 4 and a score of 6 give 2, which maps to "Dbl
	 * Bogey". Every difference from -4 to 4 has an entry, so the lookup always finds a label.
	 */
	public String toParName(int pPar, int pScore)
	{
		String retVal = "";
		int toPar = pScore - pPar;

		if (toPar < -4)
		{
			retVal = "Cheater";
		}
		else if (toPar > 4)
		{
			retVal = "Other";
		}
		else
		{
			retVal = mNamesDict.get(toPar);
		}

		return retVal;
	}
}
