/*
 * Mutable holder for one event's totals: the event, a total won count, an event value and two
 * Integer-to-Integer count maps. It computes nothing, and callers fill it through setters.
 */
package com.galvatix.scorecardmanager;

import java.util.HashMap;

public class RDBBBEventSummary 
{
	private RDBBBEvent mBBBEvent;
	private int mNumWonTotal;
	private double mEventValue;
	private HashMap<Integer, Integer> mNumWonDict;
	private HashMap<Integer, Integer> mNumCOWonDict;

	public RDBBBEventSummary()
	{
		setupDefaults();
	}
	
	/**
	 * Starts with a blank unsaved event (id -99999), zeros and empty maps, so the getters return
	 * no null until a setter passes one.
	 */
	private void setupDefaults()
	{
		mBBBEvent = new RDBBBEvent();
		mNumWonTotal = 0;
		mEventValue = 0.0;
		mNumWonDict = new HashMap<Integer, Integer>();
		mNumCOWonDict = new HashMap<Integer, Integer>();
	}
	
	public RDBBBEvent getBBBEvent() 
	{
		return mBBBEvent;
	}
	
	public int getNumWonTotal() 
	{
		return mNumWonTotal;
	}
	
	public double getEventValue() 
	{
		return mEventValue;
	}
	
	/**
	 * Returns the live map, so changes a caller makes show up here.
	 */
	public HashMap<Integer, Integer> getNumWonDict()
	{
		return mNumWonDict;
	}
	
	public HashMap<Integer, Integer> getNumCOWonDict()
	{
		return mNumCOWonDict;
	}
	
	public void setBBBEvent(RDBBBEvent pBBBEvent)
	{
		mBBBEvent = pBBBEvent;
	}
	
	public void setNumWonTotal(int pNumWonTotal)
	{
		mNumWonTotal = pNumWonTotal;
	}
	
	public void setEventValue(double pEventValue)
	{
		mEventValue = pEventValue;
	}
	
	public void setNumWonDict(HashMap<Integer, Integer> pNumWonDict)
	{
		mNumWonDict = pNumWonDict;
	}
	
	public void setNumCOWonDict(HashMap<Integer, Integer> pNumCOWonDict)
	{
		mNumCOWonDict = pNumCOWonDict;
	}
	
}
