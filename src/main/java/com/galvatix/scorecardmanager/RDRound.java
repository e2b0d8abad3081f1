/*
 * Loads, holds and saves one golf round: its "rounds" row plus the golfers, BBB settings and
 * results, match settings and results, and scores tied to it. Loading goes through readRound,
 * which reads the round row first and then fills each child collection from its own class. The
 * greenies are built last because they depend on the golfers, the BBB settings and the BBB
 * results. A new round is created by setupNewRound, which inserts the row to get its id, stamps
 * that id on each child and builds fresh score, BBB and match maps. markCompleted recomputes the
 * match settings and then writes everything back through saveRound. Static helpers list completed
 * rounds, update single columns, and find or delete unfinished rounds.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Java serialization also writes the referenced collections and their elements, so any type stored
 * in these fields must itself be serializable for an RDRound to serialize.
 */
public class RDRound implements Serializable
{
	/**
	 * Keeping this value fixed lets instances serialized earlier still deserialize after the class
	 * changes compatibly.
	 */
	private static final long serialVersionUID = -3701393777856539264L;

	/**
	 * Primary key of the round's "rounds" row. It is -99999 until readRound loads it or
	 * saveRoundSetup sets it from the insert.
	 */
	private int roundId;
	private int courseId;
	/**
	 * Stored as yyyy-MM-dd, the input format listRounds converts from. That format also makes
	 * ordering by this column chronological.
	 */
	private String roundDate; //Date
	/**
	 * numHolesPlayed and startingHole map round hole numbers 1..numHolesPlayed onto course hole
	 * numbers.
	 */
	private int numHolesPlayed;
	private int startingHole;
	/**
	 * Built by RDFunctions.addTimeToDate from roundDate and the current time. markCompleted treats
	 * an empty endTime as not yet set.
	 */
	private String startTime; //DateTime
	private String endTime; //DateTime
	private String cartNum;
	private boolean cartWindshield;
	/**
	 * Persisted as the enum ordinal, so reordering RDTCartQuality constants changes the meaning of
	 * existing rows.
	 */
	private RDTCartQuality cartQuality;
	private String cartComments;
	/**
	 * Persisted as an ordinal and compared with RDTRoundStatus.Complete.ordinal() in the static
	 * queries. Reordering the enum would reclassify stored rounds.
	 */
	private RDTRoundStatus roundStatus;
	private int driver;
	/**
	 * The first entry's tee decides which holes buildGreenies treats as par 3s.
	 */
	private ArrayList<RDRoundGolfer> roundGolfers;
	private HashMap<Integer, RDBBBSettings> bbbSettingsDict;
	private ArrayList<RDMatchSettings> matchesSettings;
	/**
	 * Outer key is the course hole number, as passed by holeStatusAllHoles. The inner map holds
	 * that hole's RDScore objects.
	 */
	private HashMap<Integer, HashMap<Integer, RDScore>> scoresDict;
	/**
	 * Outer key is the course hole number. The inner map is keyed by BBB event id, which is how
	 * buildGreenies finds the greenie result.
	 */
	private HashMap<Integer, HashMap<Integer, RDBBBResults>> bbbResultsDict;
	private HashMap<Integer, HashMap<Integer, RDMatchResults>> matchesResultsDict;
	/**
	 * Keyed by round hole number. clearFields does not set it, so it stays null until readRound or
	 * setupNewRound builds it.
	 */
	private HashMap<Integer, RDGreenie> greenies;
	/**
	 * Starts true in clearFields. The constructors clear it only for an unfinished round, or for a
	 * loaded round that has the highest id.
	 */
	private boolean readOnly;
	private Date timeLastHoleEntered;
	/**
	 * Cached course hole count, read from RDCourse when a round is loaded or set up.
	 */
	private int numHolesOnCourse;

	/**
	 * readRoundInfo reads the cursor by position, so this order must match the getInt/getString
	 * indexes there. For example, index 9 is cartquality.
	 */
	public static String allColumns[] = {"_id", "courseid", "rounddate", "numholesplayed", "startinghole", "starttime", "endtime",
			"cartnum", "cartwindshield", "cartquality", "cartcomments", "roundstatus", "driver"};

	/**
	 * Produces an empty, read-only round with default values, ready to be filled through setters
	 * before setupNewRound.
	 */
	public RDRound()
	{
		this.clearFields();
	}

	/**
	 * selectUnfinishedRounds sorts by _id descending, so index 0 is the newest unfinished round.
	 * If there is none, the object stays cleared and read-only.
	 */
	public RDRound(MyDB pDB)
	{
		this.clearFields();
		ArrayList<Integer> unfinishedRounds = RDRound.selectUnfinishedRounds(pDB);

		if (unfinishedRounds.size() > 0)
		{
			this.roundId = unfinishedRounds.get(0);
			this.readRound(pDB);
			// An unfinished round is always editable, without the highest-id check used by the
			// other constructor.
			this.readOnly = false;
		}
	}

	/**
	 * Loads the round with the given id. It is editable only when that id is the highest in the
	 * rounds table.
	 */
	public RDRound(MyDB pDB, int pRoundId)
	{
		this.roundId = pRoundId;
		this.readRound(pDB);
		this.readOnly = !this.isLastRoundEntered(pDB);
	}

	public void clearFields()
	{
		// -99999 is the "not set" marker for ids. checkHoleStatusForBBB uses the same value for a
		// missing winner.
		roundId = -99999;
		roundDate = "";
		courseId = -99999;
		// A fresh round defaults to 18 holes starting on hole 1.
		numHolesPlayed = 18;
		startingHole = 1;
		startTime = "";
		endTime = "";
		cartNum = "";
		cartWindshield = false;
		cartQuality = RDTCartQuality.None;
		cartComments = "";
		roundGolfers = new ArrayList<RDRoundGolfer>();
		bbbSettingsDict = new HashMap<Integer, RDBBBSettings>();
		matchesSettings = new ArrayList<RDMatchSettings>();
		roundStatus = RDTRoundStatus.None;
		driver = -99999;
		scoresDict = new HashMap<Integer, HashMap<Integer, RDScore>>();
		bbbResultsDict = new HashMap<Integer, HashMap<Integer, RDBBBResults>>();
		matchesResultsDict = new HashMap<Integer, HashMap<Integer, RDMatchResults>>();
		readOnly = true;
	}

	/**
	 * Compares the aggregate max(_id) of the whole rounds table with this round's id. With roundId
	 * 42, a max of 42 gives true and a max of 43 gives false.
	 */
	private boolean isLastRoundEntered(MyDB pDB)
	{
		boolean isLast = false;
		String tables, groupBy, having, orderBy, where;
		String columns[] = new String[1];
		String whereArgs[] = new String[0];

		tables = "rounds";
		// An aggregate with no GROUP BY yields a single row, so only column 0 is read.
		columns[0] = "max(_id)";
		where = "";
		groupBy = "";
		having = "";
		orderBy = "";

		SQLiteDatabase database = pDB.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		// moveToFirst followed by the isAfterLast test handles an empty cursor without throwing.
		cursor.moveToFirst();

		if (!cursor.isAfterLast())
		{
			int maxRoundId;
			maxRoundId = cursor.getInt(0);
			if (maxRoundId == this.roundId)
			{
				isLast = true;
			}
			else
			{
				isLast = false;
			}
		}

		cursor.close();

		return isLast;
	}

	/**
	 * Children are read only when the round row exists. buildGreenies must stay last because it
	 * uses roundGolfers, bbbSettingsDict and bbbResultsDict, which are loaded just before it.
	 */
	private void readRound(MyDB pDB)
	{
		if (this.readRoundInfo(pDB))
		{
			this.readRoundGolfers(pDB);
			this.readBBBSettings(pDB);
			this.readMatchesSettings(pDB);
			this.readScores(pDB);
			this.readBBBResults(pDB);
			this.readMatchesResults(pDB);
			this.greenies = this.buildGreenies(pDB);
			Log.i("RDRound.readRound","Done reading");
		}
	}

	/**
	 * Returns true only when a row with this roundId exists. In that case every header field is
	 * overwritten from it.
	 */
	private boolean readRoundInfo(MyDB pDB)
	{
		boolean readOK = false;
		String tables, groupBy, having, orderBy, where;
		String columns[];
		String whereArgs[];

		columns = RDRound.allColumns;
		tables = "rounds";
		where = "_id = ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(this.roundId);
		groupBy = "";
		having = "";
		orderBy = "";

		SQLiteDatabase database = pDB.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();

		if (!cursor.isAfterLast())
		{
			readOK = true;
			int intVal;

			// Index 0 (_id) is skipped because roundId is already known. The remaining indexes
			// follow allColumns.
			this.courseId = cursor.getInt(1);
			this.roundDate = cursor.getString(2);
			this.numHolesPlayed = cursor.getInt(3);
			this.startingHole = cursor.getInt(4);
			this.startTime = cursor.getString(5);
			this.endTime = cursor.getString(6);
			this.cartNum = cursor.getString(7);
			// Only a stored value of 1 reads back as true. Any other integer gives false.
			this.cartWindshield = (cursor.getInt(8) == 1);
			intVal = cursor.getInt(9);
			// Converts the stored ordinal back to the enum. A value outside the enum's range
			// throws ArrayIndexOutOfBoundsException.
			this.cartQuality = RDTCartQuality.values()[intVal];
			this.cartComments = cursor.getString(10);
			intVal = cursor.getInt(11);
			this.roundStatus = RDTRoundStatus.values()[intVal];
			this.driver = cursor.getInt(12);
			// Cached so hole-number conversions elsewhere can use the course size without another
			// query.
			this.numHolesOnCourse = RDCourse.numHolesOnCourse(pDB, this.courseId);
		}

		cursor.close();

		return readOK;
	}

	private void readRoundGolfers(MyDB pDB)
	{
		// Each reader below replaces a whole collection with what its class loads for this
		// roundId, discarding any previous contents.
		this.roundGolfers = RDRoundGolfer.roundGolfersListForRoundId(pDB, this.roundId);
	}

	private void readBBBSettings(MyDB pDB)
	{
		this.bbbSettingsDict = RDBBBSettings.readBBBSettingsForRoundId(pDB, this.roundId);
	}

	private void readMatchesSettings(MyDB pDB)
	{
		this.matchesSettings = RDMatchSettings.matchesList(pDB, this.roundId);
	}

	private void readScores(MyDB pDB)
	{
		this.scoresDict = RDScore.scoresDictForRoundId(pDB, this.roundId);
	}

	private void readBBBResults(MyDB pDB)
	{
		this.bbbResultsDict = RDBBBResults.bbbResultsForRoundId(pDB, this.roundId);
	}

	private void readMatchesResults(MyDB pDB)
	{
		this.matchesResultsDict = RDMatchResults.matchesResultsDictForRoundId(pDB, this.roundId);
	}

	/**
	 * Uses the first BBB setting whose event is a greenie. HashMap order decides which one is used
	 * if several qualify. Greenies are built only when at least one golfer plays BBB. Par 3 holes
	 * come from the first round golfer's tee. The result is keyed by round hole number, while
	 * bbbResultsDict is keyed by course hole number. Par 3 holes with no BBB results entry are
	 * skipped; otherwise the method expects a BBB result for the greenie event on the hole.
	 */
	private HashMap<Integer, RDGreenie> buildGreenies(MyDB pDB)
	{
		HashMap<Integer, RDGreenie> greeniesDict = new HashMap<Integer, RDGreenie>();

		//Find the Greenie event settings
		RDBBBSettings greenieEvent = null;
		// Stops the scan at the first greenie event found.
		boolean done = false;
		Iterator<Integer> iterBSKeys = this.bbbSettingsDict.keySet().iterator();
		while (iterBSKeys.hasNext() && !done)
		{
			Integer bsKey = iterBSKeys.next();
			RDBBBSettings bs = this.bbbSettingsDict.get(bsKey);
			if (bs.getBBBEvent().isGreenie())
			{
				done = true;
				greenieEvent = bs;
			}
		}

		if (greenieEvent != null)
		{
			if (this.numPlayingBBB() > 0)
			{
				//Use the first golfer's tee to find the par 3 holes
				RDRoundGolfer rg = this.getRoundGolfers().get(0);

				// The par 3 list comes back as course hole numbers, which is why it can index
				// bbbResultsDict directly.
				ArrayList<Integer> parThrees = RDTee.parThreesForTeeId(pDB, rg.getTeeId());
				int index, maxIndex, holeNum, roundHoleNum;
				maxIndex = parThrees.size();
				for (index = 0; index < maxIndex; index++)
				{
					holeNum = parThrees.get(index);
					roundHoleNum = RDFunctions.courseHoleNumToRoundHoleNum(holeNum, this.startingHole, RDCourse.numHolesOnCourse(pDB, this.courseId), this.numHolesPlayed);
					//BBB Results is already built so just find it in result dict.
					HashMap<Integer, RDBBBResults> bbbResultsHoleDict = this.bbbResultsDict.get(holeNum);
					if (bbbResultsHoleDict == null)
					{
						continue;
					}
					RDBBBResults br = bbbResultsHoleDict.get(greenieEvent.getBBBEvent().getBBBEventId());
					RDGreenie greenie = new RDGreenie(roundHoleNum, holeNum, br.getWinningGolferId());
					greeniesDict.put(roundHoleNum, greenie);
				}
			}
		}

		return greeniesDict;
	}

	/**
	 * Splits the golfer's scores into out (holes 1-9) and in (holes 10-18); other hole numbers are
	 * ignored. In Score mode raw strokes are summed, so an unentered 0 adds nothing. In ToPar mode
	 * each entered hole adds score minus par: 5 on a par 4 and 3 on a par 4 give an out total of
	 * 0. Scores are fetched through RDScore with the database, not from scoresDict.
	 */
	public RDGolferScoreRecord scoreSummaryForGolferId(MyDB pDB, int pGolferId, int pTeeId, RDTScoreDisplayMode pScoreDisplayMode)
	{
		RDGolferScoreRecord ssRecord = new RDGolferScoreRecord();
		SparseArray<RDHole> holesDict = null;

		if (pScoreDisplayMode == RDTScoreDisplayMode.ToPar)
		{
			//Holes are needed to figure out score to par
			holesDict = RDHole.holesDictForTeeId(pDB, pTeeId);
		}
		ArrayList<RDScore> scores = RDScore.scoresListForRoundIdGolferId(pDB, this.roundId, pGolferId);
		ssRecord.setOutScore(0);
		ssRecord.setInScore(0);

		// Get iterator
		Iterator<RDScore> iterScores = scores.iterator();
		while (iterScores.hasNext())
		{
			RDScore score = iterScores.next();

			if ((score.getHoleNum() > 0) && (score.getHoleNum() <= 9))
			{
				if (pScoreDisplayMode == RDTScoreDisplayMode.Score)
				{
					ssRecord.setOutScore((ssRecord.getOutScore() + score.getScore()));
				}
				else
				{
					//Skip holes with no score entered
					if (score.getScore() > 0)
					{
						RDHole hole = holesDict.get(score.getHoleNum());
						ssRecord.setOutScore((ssRecord.getOutScore() + (score.getScore() - hole.getPar())));
					}
				}
			}
			else if ((score.getHoleNum() > 9) && (score.getHoleNum() <= 18))
			{
				if (pScoreDisplayMode == RDTScoreDisplayMode.Score)
				{
					ssRecord.setInScore((ssRecord.getInScore() + score.getScore()));
				}
				else
				{
					//Skip holes with no score entered
					if (score.getScore() > 0)
					{
						RDHole hole = holesDict.get(score.getHoleNum());
						ssRecord.setInScore((ssRecord.getInScore() + (score.getScore() - hole.getPar())));
					}
				}
			}
		}

		return ssRecord;
	}

	/**
	 * Keys match allColumns. Both callers pass false, so an insert lets SQLite assign _id and an
	 * update never rewrites the key.
	 */
	private ContentValues addContentValues(boolean pIncludeKey)
	{
		ContentValues values = new ContentValues();

		if (pIncludeKey)
		{
			values.put("_id", this.roundId);
		}
		values.put("courseid", this.courseId);
		values.put("rounddate", this.roundDate);
		values.put("numholesplayed", this.numHolesPlayed);
		values.put("startinghole", this.startingHole);
		values.put("starttime", this.startTime);
		values.put("endtime", this.endTime);
		values.put("cartnum", this.cartNum);
		values.put("cartwindshield", this.cartWindshield);
		values.put("cartquality", this.cartQuality.ordinal());
		values.put("cartcomments", this.cartComments);
		values.put("roundstatus", this.roundStatus.ordinal());
		values.put("driver", this.driver);
		return values;
	}

	/**
	 * Succeeds only when exactly one row matched. A round still at -99999 matches none and returns
	 * false.
	 */
	public boolean updateRoundInfo(MyDB pDB)
	{
		String tables, where;
		String[] whereArgs;
		boolean success;

		tables = "rounds";
		where = "_id = ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(this.roundId);
		ContentValues values = this.addContentValues(false);
		SQLiteDatabase database = pDB.getWritableDatabase();
		int numUpdated = database.update(tables, values, where, whereArgs);
		success = (numUpdated == 1);

		return success;
	}

	/**
	 * Works only on the in-memory scoresDict. A hole counts when none of its scores is 0: golfers
	 * scoring 4, 5 and 0 leave that hole incomplete. A hole whose inner map is empty counts as
	 * complete.
	 */
	public int numHolesCompleted(MyDB pDB)
	{
		int numCompleted = 0;
		// scoresDict HashMap<Integer, HashMap<Integer, RDScore>> scoresDict
		// Get Key iterator
		Iterator<Integer> iterHDKeys = this.scoresDict.keySet().iterator();
		// Loop through holes dictionary
		while (iterHDKeys.hasNext())
		{
			// Get hole dictionary for next hole
			Integer hdKey = iterHDKeys.next();
			HashMap<Integer, RDScore> holesDict = this.scoresDict.get(hdKey);
			boolean holeCompleted = true;
			// Loop through scores Dictionary
			// Get Key iterator
			Iterator<Integer> iterSCKeys = holesDict.keySet().iterator();
			// Loop through scores for this hole
			while (iterSCKeys.hasNext())
			{
				// Get score object
				Integer scKey = iterSCKeys.next();
				RDScore score = holesDict.get(scKey);
				if (score.getScore() == 0)
				{
					holeCompleted = false;
				}
			}
			if (holeCompleted)
			{
				numCompleted++;
			}
		}
		return numCompleted;
	}

	/**
	 * The round row is inserted first because saveRoundSetup assigns roundId, and every child save
	 * and new-dict builder below needs it. If the insert fails, nothing else is written and the
	 * collections keep their previous contents.
	 */
	public void setupNewRound(MyDB pDB)
	{
		this.startTime = RDFunctions.addTimeToDate(this.roundDate, RDFunctions.currentDateTimeStr());
		this.endTime = "";
		if (this.saveRoundSetup(pDB))
		{
			this.saveRoundGolfers(pDB);
			this.saveBBBSettings(pDB);
			this.saveMatchesSettings(pDB);
			this.scoresDict = RDScore.buildNewScoresDict(pDB, this.roundId, this.numHolesPlayed, this.startingHole, this.roundGolfers, true);
			// numPlayingBBB is evaluated from roundGolfers at this point, so the golfers must
			// already be set.
			this.bbbResultsDict = RDBBBResults.buildNewBBBResultsDict(pDB, this.bbbSettingsDict, this.courseId, this.numHolesPlayed, this.startingHole, this.numPlayingBBB(), true);
			this.matchesResultsDict = RDMatchResults.buildNewMatchesResultsDict(pDB, this.roundId, this.matchesSettings, this.numHolesPlayed, this.startingHole, true);
			// Rebuilt here because bbbResultsDict was just replaced by the new results.
			this.greenies = this.buildGreenies(pDB);
			this.numHolesOnCourse = RDCourse.numHolesOnCourse(pDB, this.courseId);
		}
	}

	/**
	 * Writes the header row by roundId and then each child collection, in the same order
	 * setupNewRound creates them. The boolean results of the helpers are not checked.
	 */
	public void saveRound(MyDB pDB)
	{
		this.updateRoundInfo(pDB);
		this.saveRoundGolfers(pDB);
		this.saveBBBSettings(pDB);
		this.saveMatchesSettings(pDB);
		this.saveScoresDict(pDB);
		this.saveBBBResultsDict(pDB);
	}

	/**
	 * insertOrThrow raises SQLiteException on failure; the exception is caught here. newId then
	 * stays -99999, roundId becomes -99999, and false is returned. On success the row id is
	 * narrowed to int.
	 */
	private boolean saveRoundSetup(MyDB pDB)
	{
		boolean saved = false;

		SQLiteDatabase database = pDB.getWritableDatabase();
		String tables = "rounds";

		ContentValues values = this.addContentValues(false);
		long newId = -99999;
		try
		{
			newId = database.insertOrThrow(tables, null, values);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		this.roundId = (int)newId;
		if (this.roundId > 0)
		{
			saved = true;
		}

		return saved;
	}

	/**
	 * Stamps roundId on each golfer before saving and stops at the first failed save. The flag
	 * starts false, so an empty list returns false.
	 */
	private boolean saveRoundGolfers(MyDB pDB)
	{
		boolean saved = false;

		// Get iterator
		Iterator<RDRoundGolfer> iterRG = this.roundGolfers.iterator();
		// Loop through round golfers
		while (iterRG.hasNext())
		{
			RDRoundGolfer rg = iterRG.next();
			rg.setRoundId(this.roundId);
			saved = rg.save(pDB);
			if (!saved)
			{
				break;
			}
		}
		return saved;
	}

	/**
	 * Stamps the round id on each setting and returns false at the first failed save. An empty map
	 * returns true.
	 */
	public boolean saveBBBSettings(MyDB pDB)
	{
		boolean allSaved;

		Iterator<Integer> iterBSKeys = this.bbbSettingsDict.keySet().iterator();
		while (iterBSKeys.hasNext())
		{
			Integer bsKey = iterBSKeys.next();
			RDBBBSettings bs = this.bbbSettingsDict.get(bsKey);
			bs.setRoundId(this.getRoundId());
			if (!bs.save(pDB))
			{
				allSaved = false;
				return allSaved;
			}
		}
		allSaved = true;

		return allSaved;
	}

	/**
	 * Same stamp-and-save loop as the golfers, but the flag starts true, so an empty list returns
	 * true.
	 */
	private boolean saveMatchesSettings(MyDB pDB)
	{
		boolean saved;
		saved = true;

		// Get iterator
		Iterator<RDMatchSettings> iterMS = this.matchesSettings.iterator();
		// Loop through match settings
		while (iterMS.hasNext())
		{
			RDMatchSettings ms = iterMS.next();
			ms.setRoundId(this.roundId);
			saved = ms.save(pDB);
			if (!saved)
			{
				saved = false;
				break;
			}
		}
		return saved;
	}

	private void saveScoresDict(MyDB pDB)
	{
		RDScore.saveScoresDict(pDB, this.scoresDict);
	}

	/**
	 * Saves every result on every hole. Individual save results are ignored.
	 */
	private void saveBBBResultsDict(MyDB pDB)
	{
		for (HashMap<Integer, RDBBBResults> holeDict : this.bbbResultsDict.values())
		{
			for (RDBBBResults bbbResults : holeDict.values())
			{
				bbbResults.save(pDB);
			}
		}
	}

	/**
	 * Returns the live inner map, so edits change the round directly. The result is null for a
	 * hole with no entry.
	 */
	public HashMap< Integer, RDBBBResults > bbbResultsDictForHole(int pHoleNum)
	{
		HashMap< Integer, RDBBBResults > returnVal = this.bbbResultsDict.get(pHoleNum);

		return returnVal;
	}

	/**
	 * Lets a caller edit a hole's BBB results without touching bbbResultsDict until it chooses to.
	 */
	public HashMap<Integer, RDBBBResults> copyOfBBBResultsDictForHole(MyDB pDB, int pHoleNum)
	{
		HashMap<Integer, RDBBBResults> myDict = this.bbbResultsDictForHole(pHoleNum);
		return RDBBBResults.copyOfBBBResultsHoleDict(pDB, myDict);
	}

	public HashMap< Integer, RDScore > scoresDictForHole(int pHoleNum)
	{
		HashMap< Integer, RDScore > returnVal = this.scoresDict.get(pHoleNum);

		return returnVal;
	}

	/**
	 * Each RDScore is copied and the copy is keyed by golfer id, so edits to the copy do not reach
	 * scoresDict. The hole must exist, because a null map makes keySet() throw
	 * NullPointerException.
	 */
	public HashMap< Integer, RDScore > copyOfScoresDictForHole(int pHoleNum)
	{
		HashMap< Integer, RDScore > scores = this.scoresDictForHole(pHoleNum);
		HashMap< Integer, RDScore > scoresCopy = new HashMap< Integer, RDScore >();

		Iterator<Integer> iterSC = scores.keySet().iterator();
		while (iterSC.hasNext())
		{
			Integer keySC = iterSC.next();
			RDScore score = scores.get(keySC);
			RDScore scoreCopy = RDScore.copyScoreObj(score);
			scoresCopy.put(scoreCopy.getGolferId(), scoreCopy);
		}

		return scoresCopy;
	}

	/**
	 * Score status takes priority: if any score is missing, every score on the hole gets that
	 * status. Only when scores are Complete does the BBB status decide. For example, all scores
	 * entered with one BBB winner unset gives MissingBBB. The message lists filled by the checks
	 * are discarded here.
	 */
	public void setHoleStatus(MyDB pDB, int pHoleNum, boolean pInitialOk)
	{
		//Set status on all scores for this hole
		ArrayList<RDHoleStatusRecord> hss = new ArrayList<RDHoleStatusRecord>();
		ArrayList<RDHoleStatusRecord> hsb = new ArrayList<RDHoleStatusRecord>();

		RDTHoleStatus holeStatusScores = this.checkHoleStatusForScores(pDB, pHoleNum, hss, pInitialOk);
		RDTHoleStatus holeStatusBBB = this.checkHoleStatusForBBB(pDB, pHoleNum, hsb, pInitialOk);

		HashMap<Integer, RDScore> scoresHoleDict = this.scoresDict.get(pHoleNum);
		if (scoresHoleDict == null)
		{
			//Shouldn't happen but check just in case...
			Log.e("RDRound.setHoleStatus", "ERROR - Scores hole dict not found for hole num " + String.valueOf(pHoleNum));
		}
		else
		{
			//Set hole status on all scores for this hole
			Iterator<Integer> iterSD = scoresHoleDict.keySet().iterator();
			while (iterSD.hasNext())
			{
				Integer keySD = iterSD.next();
				RDScore scoreObj = scoresHoleDict.get(keySD);
				if (holeStatusScores != RDTHoleStatus.Complete)
				{
					scoreObj.setHoleStatus(pDB, holeStatusScores, true);
				}
				else
				{
					scoreObj.setHoleStatus(pDB, holeStatusBBB, true);
				}
			}
		}
	}

	/**
	 * Starts at Complete and drops to MissingScore for any score of 0 or less, adding one record
	 * per such golfer. If every score is missing and pInitialOk is set, the result becomes Initial
	 * and no records are added. With 4 golfers all at 0 that gives Initial; with 1 of 4 at 0 it
	 * gives MissingScore and one record. A missing hole map is logged and reported as Complete.
	 */
	public RDTHoleStatus checkHoleStatusForScores(MyDB pDB, int pHoleNum, ArrayList<RDHoleStatusRecord> pStatusMessages, boolean pInitialOk)
	{
		RDTHoleStatus retVal = RDTHoleStatus.Complete;
		ArrayList<RDHoleStatusRecord> myHSA = new ArrayList<RDHoleStatusRecord>();
		boolean allMissing = true;

		HashMap<Integer, RDScore> scoresHoleDict = this.scoresDict.get(pHoleNum);
		if (scoresHoleDict == null)
		{
			//Shouldn't happen but check just in case...
			Log.e("checkHoleStatusForScore", "ERROR - Scores hole dict not found for hole num " + String.valueOf(pHoleNum));
		}
		else
		{
			//Get status for all scores for this hole
			Iterator<Integer> iterSD = scoresHoleDict.keySet().iterator();
			while (iterSD.hasNext())
			{
				Integer keySD = iterSD.next();
				RDScore scoreObj = scoresHoleDict.get(keySD);

				if (scoreObj.getScore() <= 0)
				{
					RDHoleStatusRecord hsr = new RDHoleStatusRecord();
					hsr.setHoleNum(pHoleNum);
					hsr.setHoleStatus(RDTHoleStatus.MissingScore);
					hsr.setStrMessage("Missing score for hole " + String.valueOf(pHoleNum));
					hsr.setExtraInfo(RDGolfer.readGolferName(pDB, scoreObj.getGolferId()));
					myHSA.add(hsr);
					retVal = RDTHoleStatus.MissingScore;
				}
				else
				{
					allMissing = false;
				}
			}
		}

		// An empty inner map leaves allMissing true but retVal Complete, so it falls through with
		// nothing to append.
		if ((retVal == RDTHoleStatus.MissingScore) && allMissing && (pInitialOk))
		{
			retVal = RDTHoleStatus.Initial;
		}
		else
		{
			// Append status records to status message array
			Iterator<RDHoleStatusRecord> iterHSR = myHSA.iterator();
			while (iterHSR.hasNext())
			{
				RDHoleStatusRecord hsr = iterHSR.next();
				pStatusMessages.add(hsr);
			}
		}

		return retVal;
	}

	/**
	 * Mirrors the score check, using a winning golfer id of -99999 as "not entered". Each record
	 * carries the event name.
	 */
	private RDTHoleStatus checkHoleStatusForBBB(MyDB pDB, int pHoleNum, ArrayList<RDHoleStatusRecord> pStatusMessages, boolean pInitialOk)
	{
		RDTHoleStatus retVal = RDTHoleStatus.Complete;

		HashMap< Integer, RDBBBResults > brhd = this.bbbResultsDict.get(pHoleNum);

		if (brhd == null)
		{
			//Shouldn't happen but check just in case...
			Log.e("checkHoleStatusForBBB", "ERROR - bbbResults hole dict not found for hole num " + String.valueOf(pHoleNum));
		}
		else
		{
			boolean allMissing = true;
			ArrayList<RDHoleStatusRecord> myHSA = new ArrayList<RDHoleStatusRecord>();
			Iterator<Integer> iterBR = brhd.keySet().iterator();
			while (iterBR.hasNext())
			{
				Integer keyBR = iterBR.next();
				RDBBBResults br = brhd.get(keyBR);
				if (br.getWinningGolferId() == -99999)
				{
					RDHoleStatusRecord hsr = new RDHoleStatusRecord();
					hsr.setHoleNum(pHoleNum);
					hsr.setHoleStatus(RDTHoleStatus.MissingBBB);
					hsr.setStrMessage("Missing BBB result for hole " + String.valueOf(pHoleNum));
					hsr.setExtraInfo(br.getBBBSettings().getBBBEvent().getEventName());
					myHSA.add(hsr);
					retVal = RDTHoleStatus.MissingBBB;
				}
				else
				{
					allMissing = false;
				}
			}

			if ((retVal == RDTHoleStatus.MissingBBB) && allMissing && (pInitialOk))
			{
				retVal = RDTHoleStatus.Initial;
			}
			else
			{
				// Append status records to status message array
				Iterator<RDHoleStatusRecord> iterHSR = myHSA.iterator();
				while (iterHSR.hasNext())
				{
					RDHoleStatusRecord hsr = iterHSR.next();
					pStatusMessages.add(hsr);
				}
			}
		}

		return retVal;
	}

	/**
	 * Walks round holes 1..numHolesPlayed and converts each to a course hole number unless the
	 * round starts on hole 1, where both numbers match. It collects every problem record into two
	 * lists, returned under "Scores" and "BBB". The per-hole status values are not kept; only the
	 * records are.
	 */
	public HashMap<String, ArrayList<RDHoleStatusRecord> > holeStatusAllHoles(MyDB pDB, boolean pInitialOk)
	{
		HashMap<String, ArrayList<RDHoleStatusRecord> > hsd = new HashMap<String, ArrayList<RDHoleStatusRecord> >();
		ArrayList<RDHoleStatusRecord> hss = new ArrayList<RDHoleStatusRecord>();
		ArrayList<RDHoleStatusRecord> hsb = new ArrayList<RDHoleStatusRecord>();

		int roundHoleNum, courseHoleNum, endRoundHoleNum, numHoleOnCourse;
		numHoleOnCourse = RDCourse.numHolesOnCourse(pDB, this.courseId);

		endRoundHoleNum = this.numHolesPlayed;

		// Loop through entire round
		for (roundHoleNum = 1; roundHoleNum <= endRoundHoleNum; roundHoleNum++)
		{
			if (this.startingHole != 1)
			{
				courseHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(roundHoleNum, this.startingHole, numHoleOnCourse, this.numHolesPlayed);
			}
			else
			{
				courseHoleNum = roundHoleNum;
			}
			// Get the status for this hole
			checkHoleStatusForScores(pDB, courseHoleNum, hss, pInitialOk);

			// BBB holes are checked only when the round has any BBB results. Otherwise every hole
			// would log a missing-dict error.
			if (this.bbbResultsDict.size() > 0)
			{
				checkHoleStatusForBBB(pDB, courseHoleNum, hsb, pInitialOk);
			}

			// The same two list objects are stored on every pass, so the map ends up pointing at
			// the fully filled lists.
			hsd.put("Scores", hss);
			hsd.put("BBB", hsb);
		}

		return hsd;
	}

	public int numPlayingBBB()
	{
		return RDRoundGolfer.numPlayingBBB(this.roundGolfers);
	}

	/**
	 * An end time already set is kept. updateMatchSettings runs before saveRound so the recomputed
	 * match settings are what saveMatchesSettings writes.
	 */
	public void markCompleted(MyDB pDB)
	{
		this.roundStatus = RDTRoundStatus.Complete;
		if (this.endTime.isEmpty())
		{
			this.endTime = RDFunctions.addTimeToDate(this.roundDate, RDFunctions.currentDateTimeStr());
		}
		this.updateMatchSettings(pDB);
		this.saveRound(pDB);
	}

	/**
	 * For each golfer's match record in RDMatchesSummary, it finds the matching settings and
	 * copies holes and carryovers won. It uses the record owner's view: if the owner is the giving
	 * golfer, their wins go to giving, otherwise to receiving. Amount won is holes won times the
	 * bet: 5 won and 3 lost at a bet of 2 gives 10 and 6.
	 */
	private void updateMatchSettings(MyDB pDB)
	{
		RDMatchesSummary matchesSummary = new RDMatchesSummary(pDB, this);

		Iterator<Integer> iterGD = matchesSummary.getGolfersDict().keySet().iterator();
		while (iterGD.hasNext())
		{
			Integer keyGD = iterGD.next();
			RDMatchesSummaryGolferRecord gr = matchesSummary.getGolfersDict().get(keyGD);
			Iterator<Integer> iterMR = gr.getMatchesDict().keySet().iterator();
			while (iterMR.hasNext())
			{
				Integer keyMR = iterMR.next();
				RDMatchesSummaryMatchRecord mr = gr.getMatchesDict().get(keyMR);
				//Find the match settings object with this match id
				RDMatchSettings ms = RDMatchSettings.matchSettingsForMatchId(this.matchesSettings, mr.getMatchId());
				// Match golfers are looked up by these two fixed key strings.
				RDMatchGolfer mgGiving = ms.getMatchGolfers().get("GivingGolfer");
				RDMatchGolfer mgReceiving = ms.getMatchGolfers().get("ReceivingGolfer");

				if (gr.getGolferId() == mgGiving.getGolferId())
				{
					mgGiving.setNumHolesWon(mr.getNumWon());
					mgReceiving.setNumHolesWon(mr.getNumLost());
					mgGiving.setNumCarryoversWon(mr.getNumCarryoversWon());
					mgReceiving.setNumCarryoversWon(mr.getNumCarryoversLost());
					mgGiving.setAmountWon(mgGiving.getNumHolesWon() * ms.getBetAmount());
					mgReceiving.setAmountWon(mgReceiving.getNumHolesWon() * ms.getBetAmount());
				}
				else
				{
					mgReceiving.setNumHolesWon(mr.getNumWon());
					mgGiving.setNumHolesWon(mr.getNumLost());
					mgReceiving.setNumCarryoversWon(mr.getNumCarryoversWon());
					mgGiving.setNumCarryoversWon(mr.getNumCarryoversLost());
					mgReceiving.setAmountWon(mgReceiving.getNumHolesWon() * ms.getBetAmount());
					mgGiving.setAmountWon(mgGiving.getNumHolesWon() * ms.getBetAmount());
				}

				// With auto adjust, the giving golfer's strokes for the next round move by the
				// adjust amount toward the loser. With 4 strokes given and an adjust of 1: giving
				// wins more gives 5, receiving wins more gives 3, a tie keeps 4.
				if (ms.isAutoAdjust())
				{
					if (mgGiving.getAmountWon() > mgReceiving.getAmountWon())
					{
						ms.setNextNumStrokes(ms.getStrokesGiven() + ms.getAutoAdjustNumStrokes());
					}
					else if (mgReceiving.getAmountWon() > mgGiving.getAmountWon())
					{
						ms.setNextNumStrokes(ms.getStrokesGiven() - ms.getAutoAdjustNumStrokes());
					}
					else
					{
						ms.setNextNumStrokes(ms.getStrokesGiven());
					}
				}
			}
		}
	}

	public int getRoundId()
	{
		return roundId;
	}

	public int getCourseId()
	{
		return courseId;
	}

	public String getRoundDate()
	{
		return roundDate;
	}

	public int getNumHolesPlayed()
	{
		return numHolesPlayed;
	}

	public int getStartingHole()
	{
		return startingHole;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getCartNum()
	{
		return cartNum;
	}

	public RDTCartQuality getCartQuality()
	{
		return cartQuality;
	}

	public boolean isCartWindshield()
	{
		return cartWindshield;
	}

	public String getCartComments()
	{
		return cartComments;
	}

	public RDTRoundStatus getRoundStatus()
	{
		return roundStatus;
	}

	public int getDriver()
	{
		return driver;
	}

	public int getNumHolesOnCourse()
	{
		return numHolesOnCourse;
	}

	/**
	 * Collection getters return the internal objects, so changes through them alter this round
	 * directly.
	 */
	public ArrayList<RDRoundGolfer> getRoundGolfers()
	{
		return roundGolfers;
	}

	public HashMap<Integer, RDBBBSettings> getBBBSettingsDict()
	{
		return bbbSettingsDict;
	}

	public ArrayList<RDMatchSettings> getMatchesSettings()
	{
		return matchesSettings;
	}

	public HashMap<Integer, HashMap<Integer, RDScore>> getScoresDict()
	{
		return scoresDict;
	}

	public HashMap<Integer, HashMap<Integer, RDBBBResults>> getBBBResultsDict()
	{
		return bbbResultsDict;
	}

	public HashMap<Integer, HashMap<Integer, RDMatchResults>> getMatchesResultsDict()
	{
		return matchesResultsDict;
	}

	public HashMap<Integer, RDGreenie> getGreenies()
	{
		return greenies;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setRoundId(int roundId)
	{
		this.roundId = roundId;
	}

	public void setCourseId(int courseId)
	{
		this.courseId = courseId;
	}

	public void setRoundDate(String roundDate)
	{
		this.roundDate = roundDate;
	}

	public void setNumHolesPlayed(int numHolesPlayed)
	{
		this.numHolesPlayed = numHolesPlayed;
	}

	public void setStartingHole(int startingHole)
	{
		this.startingHole = startingHole;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setCartNum(String cartNum)
	{
		this.cartNum = cartNum;
	}

	public void setCartQuality(RDTCartQuality cartQuality)
	{
		this.cartQuality = cartQuality;
	}

	public void setCartWindshield(boolean cartWindshield)
	{
		this.cartWindshield = cartWindshield;
	}

	public void setCartComments(String cartComments)
	{
		this.cartComments = cartComments;
	}

	public void setRoundStatus(RDTRoundStatus roundStatus)
	{
		this.roundStatus = roundStatus;
	}

	public void setDriver(int pDriver)
	{
		this.driver = pDriver;
	}

	public void setNumHolesOnCourse(int pNumHolesOnCourse)
	{
		this.numHolesOnCourse = pNumHolesOnCourse;
	}

	/**
	 * Collection setters keep the passed object itself. Callers that keep editing it are editing
	 * the round.
	 */
	public void setRoundGolfers(ArrayList<RDRoundGolfer> roundGolfers)
	{
		this.roundGolfers = roundGolfers;
	}

	public void setBBBSettingsDict(HashMap<Integer, RDBBBSettings> bbbSettingsDict)
	{
		this.bbbSettingsDict = bbbSettingsDict;
	}

	public void setMatchesSettings(ArrayList<RDMatchSettings> matchesSettings)
	{
		this.matchesSettings = matchesSettings;
	}

	public void setScoresDict(HashMap<Integer, HashMap<Integer, RDScore>> scoresDict)
	{
		this.scoresDict = scoresDict;
	}

	public void setBBBResultsDict(HashMap<Integer, HashMap<Integer, RDBBBResults>> bbbResultsDict)
	{
		this.bbbResultsDict = bbbResultsDict;
	}

	public void setMatchesResultsDict(HashMap<Integer, HashMap<Integer, RDMatchResults>> matchesResultsDict)
	{
		this.matchesResultsDict = matchesResultsDict;
	}

	public void setGreenies(HashMap<Integer, RDGreenie> greenies)
	{
		this.greenies = greenies;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/**
	 * Writes only the startinghole column for this roundId. Other in-memory changes are not saved.
	 */
	public void updateStartingHole(MyDB pDB)
	{
		String tables, where;
		String[] whereArgs;

		tables = "rounds";
		where = "_id = ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(this.roundId);
		ContentValues values = new ContentValues();
		values.put("startinghole", this.startingHole);
		SQLiteDatabase database = pDB.getWritableDatabase();
		database.update(tables, values, where, whereArgs);
	}

	/**
	 * Writes only the start and end time columns for this roundId.
	 */
	public void updateStartEndTime(MyDB pDB)
	{
		String tables, where;
		String[] whereArgs;

		tables = "rounds";
		where = "_id = ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(this.roundId);
		ContentValues values = new ContentValues();
		values.put("starttime", this.startTime);
		values.put("endtime", this.endTime);
		SQLiteDatabase database = pDB.getWritableDatabase();
		database.update(tables, values, where, whereArgs);
	}



	/**
	 * Lists completed rounds with course name, driver name and golfer names, sorted by date or id
	 * in the chosen direction. The single column string holds four comma-separated expressions,
	 * which query places into the SELECT list as written, so cursor indexes 0-3 follow that order.
	 * It opens its own helper through MyDB.getInstance and closes it when done.
	 */
	public static ArrayList<RDSelectRoundDataObj> listRounds(Context pContext, String pDBName, boolean pAsc, RDTRoundListSortField pSortField)
	{
		String tables, groupBy, having, orderBy, where;
		String columns[] = new String[1];
		String whereArgs[];
		ArrayList<RDSelectRoundDataObj> arrRounds = new ArrayList<RDSelectRoundDataObj>();

		String ascDescStr, sortStr;
		if (pAsc)
		{
			ascDescStr = " asc";
		}
		else
		{
			ascDescStr = " desc";
		}
		if (pSortField == RDTRoundListSortField.Date)
		{
			sortStr = "r.rounddate " + ascDescStr;
		}
		else
		{
			sortStr = "r._id " + ascDescStr;
		}

		tables = "rounds r join courses c on r.courseid = c._id";
		columns[0] = "r._id, r.rounddate, c.coursename, r.driver";
		where = "roundstatus = ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(RDTRoundStatus.Complete.ordinal());
		groupBy = null;
		having = null;
		orderBy = sortStr;

		MyDB dbHelper = MyDB.getInstance(pContext, pDBName);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();

		// Loop until the end of the cursor is reached
		while (!cursor.isAfterLast())
		{

			RDSelectRoundDataObj rdo = new RDSelectRoundDataObj();

			rdo.setRoundId(cursor.getInt(0));
			// Turns the stored yyyy-MM-dd date into MM/dd/yyyy for display, so 2020-07-04 becomes
			// 07/04/2020.
			rdo.setRoundDate(RDFunctions.convertDateFormat(cursor.getString(1), "yyyy-MM-dd", "MM/dd/yyyy"));
			rdo.setCourseName(cursor.getString(2));
			rdo.setDriverName(RDGolfer.readGolferName(dbHelper, cursor.getInt(3)));
			rdo.setArrGolferNames(RDRoundGolfer.roundGolferNamesListForRoundId(pContext, pDBName, rdo.getRoundId()));
			arrRounds.add(rdo);
			cursor.moveToNext();
		}

		cursor.close();
		dbHelper.close();

		return arrRounds;
	}

	/**
	 * Returns the ids of every round not marked Complete, newest first. The RDRound(MyDB)
	 * constructor relies on that order.
	 */
	private static ArrayList<Integer> selectUnfinishedRounds(MyDB pDB)
	{
		String tables, groupBy, having, orderBy, where;
		String columns[] = new String[1];
		String whereArgs[] = new String[1];
		ArrayList<Integer> list = new ArrayList<Integer>();

		tables = "rounds";
		columns[0] = "_id";
		where = "roundstatus <> ?";
		whereArgs[0] = String.valueOf(RDTRoundStatus.Complete.ordinal());
		groupBy = "";
		having = "";
		orderBy = "_id desc";

		SQLiteDatabase database = pDB.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();

		// Loop until the end of the cursor is reached
		while (!cursor.isAfterLast())
		{
			// Get data from cursor
			list.add(cursor.getInt(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * True when at least one non-complete round exists. Only the existence of a first row matters.
	 */
	public static boolean unfinishedRoundExists(MyDB pDB)
	{
		boolean exists = false;
		String tables, groupBy, having, orderBy, where;
		String columns[];
		String whereArgs[];

		tables = "rounds";
		columns = RDRound.allColumns;
		where = "roundstatus <> ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(RDTRoundStatus.Complete.ordinal());
		groupBy = "";
		having = "";
		orderBy = "";

		SQLiteDatabase database = pDB.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();

		if (!cursor.isAfterLast())
		{
			exists = true;
			cursor.moveToNext();
		}

		cursor.close();

		return exists;
	}

	/**
	 * Deletes every non-complete row from rounds except pSaveRound. Rows in other tables are not
	 * touched.
	 */
	private static void deleteUnfinishedRounds(MyDB pDB, int pSaveRound)
	{
		String tables, where;
		String[] whereArgs;

		tables = "rounds";
		where = "roundstatus <> ? and _id <> ?";
		whereArgs = new String[2];
		whereArgs[0] = String.valueOf(RDTRoundStatus.Complete.ordinal());
		whereArgs[1] = String.valueOf(pSaveRound);
		SQLiteDatabase database = pDB.getWritableDatabase();
		database.delete(tables, where, whereArgs);
	}

	/**
	 * For each unfinished id other than pSaveRound, deletes the rows of pTableName whose _id
	 * equals that id.
	 */
	private static void deleteUnfinishedObjectForRoundId(MyDB pDB, String pTableName, ArrayList<Integer> pUnfinishedRounds, int pSaveRound)
	{
		String tables, where;
		String[] whereArgs;
		int rndNum, numRnds;

		numRnds = pUnfinishedRounds.size();
		for (rndNum = 0; rndNum < numRnds; rndNum++)
		{
			int rndId = pUnfinishedRounds.get(rndNum);
			if (rndId != pSaveRound)
			{
				tables = pTableName;
				where = "_id = ?";
				whereArgs = new String[1];
				whereArgs[0] = String.valueOf(rndId);
				SQLiteDatabase database = pDB.getWritableDatabase();
				database.delete(tables, where, whereArgs);
			}
		}
	}

	/**
	 * Reads matchsettings rows whose _id equals pRoundId and keeps only column 0 of
	 * RDMatchSettings.allColumns as the match id.
	 */
	private static ArrayList<RDMatchSettings> getUnfinishedMatches(MyDB pDB, int pRoundId)
	{
		String tables, groupBy, having, orderBy, where;
		String columns[];
		String whereArgs[] = new String[1];
		ArrayList<RDMatchSettings> list = new ArrayList<RDMatchSettings>();

		tables = "matchsettings";
		columns = RDMatchSettings.allColumns;
		where = "_id = ?";
		whereArgs[0] = String.valueOf(pRoundId);
		groupBy = "";
		having = "";
		orderBy = "";

		SQLiteDatabase database = pDB.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();

		// Loop until the end of the cursor is reached
		while (!cursor.isAfterLast())
		{
			RDMatchSettings ms = new RDMatchSettings();
			ms.setMatchId(cursor.getInt(0));
			list.add(ms);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Deletes from pTableName every row whose matchid belongs to one of the matches found for
	 * pRoundId.
	 */
	private static void deleteUnfinishedMatchObject(MyDB pDB, int pRoundId, String pTableName)
	{
		String tables, where;
		String[] whereArgs;
		ArrayList<RDMatchSettings> matches = RDRound.getUnfinishedMatches(pDB, pRoundId);
		int matchNum, numMatches;

		numMatches = matches.size();
		for (matchNum = 0; matchNum < numMatches; matchNum++)
		{
			RDMatchSettings ms = matches.get(matchNum);
			tables = pTableName;
			where = "matchid = ?";
			whereArgs = new String[1];
			whereArgs[0] = String.valueOf(ms.getMatchId());
			SQLiteDatabase database = pDB.getWritableDatabase();
			database.delete(tables, where, whereArgs);
		}
	}

	/**
	 * The match holes, results and golfers are deleted before matchsettings, because
	 * getUnfinishedMatches finds their match ids through matchsettings. Reversing the order would
	 * leave those rows behind.
	 */
	private static void deleteUnfinishedMatches(MyDB pDB, ArrayList<Integer> pUnfinishedRounds, int pSaveRound)
	{
		String tables, where;
		String[] whereArgs;
		int rndNum, numRnds;

		numRnds = pUnfinishedRounds.size();
		for (rndNum = 0; rndNum < numRnds; rndNum++)
		{
			int rndId = pUnfinishedRounds.get(rndNum);
			if (rndId != pSaveRound)
			{
				deleteUnfinishedMatchObject(pDB, rndId, "matchholes");
				deleteUnfinishedMatchObject(pDB, rndId, "matchresults");
				deleteUnfinishedMatchObject(pDB, rndId, "matchgolfers");
				tables = "matchsettings";
				where = "_id = ?";
				whereArgs = new String[1];
				whereArgs[0] = String.valueOf(rndId);
				SQLiteDatabase database = pDB.getWritableDatabase();
				database.delete(tables, where, whereArgs);
			}
		}
	}

	/**
	 * Only the rounds rows are removed; pUnfinishedRounds is passed along but not consulted.
	 */
	private static void cleanupUnfinishedRounds(MyDB pDB, int pSaveRound, ArrayList<Integer> pUnfinishedRounds)
	{
		//Delete rounds records
		RDRound.deleteUnfinishedRounds(pDB, pSaveRound);
	}

	/**
	 * Passing 0 keeps none of them, since saveRoundSetup only accepts positive ids for saved
	 * rounds.
	 */
	public static void cleanupAllUnfinishedRounds(MyDB pDB)
	{
		ArrayList<Integer> unfinishedRounds = RDRound.selectUnfinishedRounds(pDB);
		if (unfinishedRounds.size() > 0)
		{
			RDRound.cleanupUnfinishedRounds(pDB, 0, unfinishedRounds);
		}
	}

	/**
	 * Returns completed rounds with course name, hole settings, times and golfers, sorted by date
	 * or id. pEighteenOnly adds a fixed numholesplayed = 18 filter. Golfers are loaded with one
	 * extra query per round.
	 */
	public static ArrayList<RDRoundInfo> roundInfoList(MyDB pDB, boolean pAscending, RDTRoundListSortField pSortField, boolean pEighteenOnly)
	{
		ArrayList<RDRoundInfo> arrRounds = new ArrayList<RDRoundInfo>();

		String tables, groupBy, having, orderBy, where;
		String columns[];
		String whereArgs[];

		tables = "rounds r join courses  c on r.courseid = c._id";
		columns = new String[8];
		columns[0] = "r._id";
		columns[1] = "r.rounddate";
		columns[2] = "r.courseid";
		columns[3] = "c.coursename";
		columns[4] = "r.numholesplayed";
		columns[5] = "r.startinghole";
		columns[6] = "r.starttime";
		columns[7] = "r.endtime";
		where = "r.roundstatus = ?";
		if (pEighteenOnly)
		{
			where = where + " and numholesplayed = 18";
		}
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(RDTRoundStatus.Complete.ordinal());
		groupBy = "";
		having = "";
		if (pSortField == RDTRoundListSortField.Date)
		{
			orderBy = "r.rounddate";
		}
		else
		{
			orderBy = "r._id";
		}
		if (pAscending)
		{
			orderBy = orderBy + " asc";
		}
		else
		{
			orderBy = orderBy + " desc";
		}

		SQLiteDatabase database = pDB.getWritableDatabase();
		Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();

		// Loop until the end of the cursor is reached
		while (!cursor.isAfterLast())
		{
			RDRoundInfo roundInfo = new RDRoundInfo();

			roundInfo.setRoundId(cursor.getInt(0));
			roundInfo.setRoundDate(cursor.getString(1));
			roundInfo.setCourseId(cursor.getInt(2));
			roundInfo.setCourseName(cursor.getString(3));
			roundInfo.setNumHolesPlayed(cursor.getInt(4));
			roundInfo.setStartingHole(cursor.getInt(5));
			roundInfo.setStartTime(cursor.getString(6));
			roundInfo.setEndTime(cursor.getString(7));
			roundInfo.setRoundGolfers(RDRoundGolfer.roundGolfersListForRoundId(pDB, roundInfo.getRoundId()));
			arrRounds.add(roundInfo);
			cursor.moveToNext();
		}

		cursor.close();

		return arrRounds;
	}

	/**
	 * Writes the driver column of the given round row directly. No RDRound instance in memory is
	 * updated.
	 */
	public static void updateDriver(MyDB pDB, int pRoundId, int pDriver)
	{
		String tables, where;
		String[] whereArgs;

		tables = "rounds";
		where = "_id = ?";
		whereArgs = new String[1];
		whereArgs[0] = String.valueOf(pRoundId);
		ContentValues values = new ContentValues();
		values.put("driver", pDriver);
		SQLiteDatabase database = pDB.getWritableDatabase();
		database.update(tables, values, where, whereArgs);
	}

}
