/*
 * Wraps a map from integer keys to lists of RDHonorsData.
 */
package com.galvatix.scorecardmanager;

import java.util.ArrayList;
import java.util.HashMap;

public class RDHonorsDataMap 
{
	private HashMap<Integer, ArrayList<RDHonorsData>> mHonorsDataMap;
	
	public RDHonorsDataMap() 
	{
		mHonorsDataMap = new HashMap<Integer, ArrayList<RDHonorsData>>();
	}
	
	/**
	 * Keeps the caller's map itself, so changes made on either side show in both.
	 */
	public RDHonorsDataMap(HashMap<Integer, ArrayList<RDHonorsData>> pHonorsDataMap) 
	{
		mHonorsDataMap = pHonorsDataMap;
	}

	/**
	 * Neither argument is read; the map starts empty.
	 */
	public RDHonorsDataMap(int pRoundId, boolean pGenerate) 
	{
		mHonorsDataMap = new HashMap<Integer, ArrayList<RDHonorsData>>();
	}
}
