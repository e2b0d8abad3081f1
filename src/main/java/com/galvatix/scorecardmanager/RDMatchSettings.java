/*
 * Holds the settings of one two-golfer match in a round (strokes given, hole selection rule,
 * carryovers, bet amount, automatic stroke adjustment) together with its two match golfers and its
 * per-hole records, and moves them between the matchsettings table and Android parcels. Instances
 * are loaded by match id, listed by round, or built fresh for a new round from the most recent
 * match each golfer pair shared. The value -99999 in matchId and roundId marks a record not yet in
 * the database; save writes or updates the settings row first, then writes the golfers and holes
 * under the resulting match id. Static queries also report completed match history per pair and
 * the stroke count each pair should use next.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDMatchSettings implements Serializable, Parcelable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4384389617166002221L;

    /**
     * Primary key in matchsettings; -99999 until the row is saved or found, and both exists and
     * insert overwrite it.
     */
    private int matchId;
    private int roundId;
    private int strokesGiven;
    RDTMatchesHoleSelectionType holeSelectionType;
    private boolean carryovers;
    private double betAmount;
    private boolean autoAdjust;
    private int autoAdjustNumStrokes;
    /**
     * Strokes for the pair's next match; a negative stored value is read by
     * nextMatchSettingsForGolfers and readNextStrokesGiven as the giving and receiving roles being
     * reversed.
     */
    private int nextNumStrokes;

    /**
     * Position is relied on: readMatchSettingsWithMatchId and matchesList read cursor indexes 0 to
     * 8 in exactly this order, so inserting or reordering a name shifts every read.
     */
    public static String[] allColumns = {"_id", "roundid", "strokesgiven", "holeselectiontype", "carryovers", "betamount", "autoadjust", "autoadjustnumstrokes", "nextnumstrokes"};
    /**
     * Same columns in the same order, qualified with the ms alias for queries that join rounds,
     * where an unqualified _id would be ambiguous.
     */
    public static String[] allColumnsPrefix = {"ms._id", "ms.roundid", "ms.strokesgiven", "ms.holeselectiontype", "ms.carryovers", "ms.betamount", "ms.autoadjust", "ms.autoadjustnumstrokes", "ms.nextnumstrokes"};

    //Contains a dictionary whose keys are "GivingGolfer" / "ReceivingGolfer" and values are RDMatchGolfer objects.
    HashMap<String, RDMatchGolfer> matchGolfers;

    //Contains a dictionary whose keys are course hole numbers and values are RDMatchHole objects.
    HashMap<Integer, RDMatchHole> matchHoles;

    /**
     * Loads an existing match; if no row has pMatchId, the defaults from doSetup remain, including
     * matchId -99999.
     */
    public RDMatchSettings(MyDB pDB, int pMatchId) {

        doSetup();

        readMatchSettingsWithMatchId(pDB, pMatchId);

    }

    /**
     * Builds an unsaved match with one zero-stroke hole per round hole; with matchId left at
     * -99999, a later save inserts a new row.
     */
    public RDMatchSettings(MyDB pDB, int pStartingHole, int pNumHoles, int pCourseId) {

        doSetup();

        buildMatchHolesDict(pDB, pStartingHole, pNumHoles, pCourseId);

    }

    /**
     * Defaults only; the static loaders below start from this and overwrite fields through
     * setters.
     */
    public RDMatchSettings() {

        doSetup();

    }

    /**
     * -99999 is the not-saved sentinel that save tests and exists sets for a missing row. Both
     * maps start empty rather than null so callers can add to them and saveMatchHoles can iterate
     * them.
     */
    private void doSetup() {

        this.matchId = -99999;
        this.roundId = -99999;

        //Set default values
        strokesGiven = 0;
        holeSelectionType = RDTMatchesHoleSelectionType.ByHandicap;
        carryovers = true;
        betAmount = 0.25;
        autoAdjust = true;
        autoAdjustNumStrokes = 1;
        nextNumStrokes = 0;

        //Intantiate the dictionaries
        matchGolfers = new HashMap<String, RDMatchGolfer>();
        matchHoles = new HashMap<Integer, RDMatchHole>();

    }

    /**
     * Keys are course hole numbers from roundHoleNumToCourseHoleNum, so a round that starts
     * mid-course still gets one entry per hole played; if two round holes mapped to the same
     * course hole, put would keep only the later one.
     */
    private void buildMatchHolesDict(MyDB pDB, int pStartingHole, int pNumHoles, int pCourseId) {

        matchHoles = new HashMap<>();

        int numHolesOnCourse = RDCourse.numHolesOnCourse(pDB, pCourseId);

        for(int roundHoleNum = 1; roundHoleNum <= pNumHoles; roundHoleNum++) {

            RDMatchHole mh = new RDMatchHole();

            mh.setCourseHoleNum(RDFunctions.roundHoleNumToCourseHoleNum(roundHoleNum, pStartingHole, numHolesOnCourse, pNumHoles));
            // Every hole starts with no strokes; this builder does not distribute strokesGiven
            // over the holes.
            mh.setNumStrokes(0);
            matchHoles.put(mh.getCourseHoleNum(), mh);
        }

    }

    /**
     * Queries by primary key, so at most one row is expected; the loop copies each row over the
     * fields, so with no row the current values stay. The golfer and hole maps are replaced, not
     * merged, by fresh reads for the loaded id.
     */
    public void readMatchSettingsWithMatchId(MyDB pDB, int pMatchId) {

        String tables = "matchsettings";
        String[] columns = RDMatchSettings.allColumns;
        String where = "_id = ?";
        String[] whereArgs = {String.valueOf(pMatchId)};
        String groupBy = "";
        String having = "";
        String orderBy = "";

        SQLiteDatabase database = pDB.getWritableDatabase();

        Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            matchId = cursor.getInt(0);
            roundId = cursor.getInt(1);
            strokesGiven = cursor.getInt(2);

            // The enum is stored as its ordinal; an ordinal outside the enum's range throws
            // ArrayIndexOutOfBoundsException, and reordering the constants would change what
            // existing rows mean.
            holeSelectionType = RDTMatchesHoleSelectionType.values()[cursor.getInt(3)];

            // Booleans are stored as integers and only 1 reads as true.
            carryovers = cursor.getInt(4) == 1;

            betAmount = cursor.getDouble(5);

            autoAdjust = cursor.getInt(6) == 1;

            autoAdjustNumStrokes = cursor.getInt(7);

            nextNumStrokes = cursor.getInt(8);

            //Next, get the matchGolfers associated with this match
            matchGolfers = RDMatchGolfer.matchGolfersForMatch(pDB, getMatchId(), false, false);

            //Next, get the matchHoles associated with this match
            matchHoles = RDMatchHole.matchHolesForMatch(pDB, getMatchId());

            //Move to the next returned record
            cursor.moveToNext();
        }

        //Close cursor
        cursor.close();

    }

    public int getMatchId() {
        return matchId;
    }

    public int getRoundId() {
        return roundId;
    }

    public int getStrokesGiven() {
        return strokesGiven;
    }

    public RDTMatchesHoleSelectionType getHoleSelectionType() {
        return holeSelectionType;
    }

    public boolean isCarryovers() {
        return carryovers;
    }

    public double getBetAmount() {
        return betAmount;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public int getAutoAdjustNumStrokes() {
        return autoAdjustNumStrokes;
    }

    public int getNextNumStrokes() {
        return nextNumStrokes;
    }

    public HashMap<String, RDMatchGolfer> getMatchGolfers() {
        return matchGolfers;
    }

    public HashMap<Integer, RDMatchHole> getMatchHoles() {
        return matchHoles;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public void setStrokesGiven(int strokesGiven) {
        this.strokesGiven = strokesGiven;
    }

    public void setHoleSelectionType(RDTMatchesHoleSelectionType holeSelectionType) {
        this.holeSelectionType = holeSelectionType;
    }

    public void setCarryovers(boolean carryovers) {
        this.carryovers = carryovers;
    }

    public void setBetAmount(double betAmount) {
        this.betAmount = betAmount;
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public void setAutoAdjustNumStrokes(int autoAdjustNumStrokes) {
        this.autoAdjustNumStrokes = autoAdjustNumStrokes;
    }

    public void setNextNumStrokes(int nextNumStrokes) {
        this.nextNumStrokes = nextNumStrokes;
    }

    public void setMatchGolfers(HashMap<String, RDMatchGolfer> matchGolfers) {
        this.matchGolfers = matchGolfers;
    }

    public void setMatchHoles(HashMap<Integer, RDMatchHole> matchHoles) {
        this.matchHoles = matchHoles;
    }

    /**
     * Loads every match of one round in table order, each with its own golfers and holes; a round
     * with no matches gives an empty list, never null.
     */
    public static ArrayList<RDMatchSettings> matchesList(MyDB pDB, int pRoundId) {

        ArrayList<RDMatchSettings> matches = new ArrayList<>();

        //Read all of the Matches in the database for the Round
        String tables = "matchsettings";
        String[] columns = RDMatchSettings.allColumns;
        String where = "roundid = ?";
        String[] whereArgs = {String.valueOf(pRoundId)};
        String groupBy = "";
        String having = "";
        String orderBy = "";

        SQLiteDatabase database = pDB.getWritableDatabase();

        Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {

            RDMatchSettings ms = new RDMatchSettings();
            ms.setMatchId(cursor.getInt(0));
            ms.setRoundId(cursor.getInt(1));
            ms.setStrokesGiven(cursor.getInt(2));

            ms.setHoleSelectionType(RDTMatchesHoleSelectionType.values()[cursor.getInt(3)]);

            ms.setCarryovers(cursor.getInt(4) == 1);

            ms.setBetAmount(cursor.getDouble(5));

            ms.setAutoAdjust(cursor.getInt(6) == 1);

            ms.setAutoAdjustNumStrokes(cursor.getInt(7));

            ms.setNextNumStrokes(cursor.getInt(8));

            //Next, get the matchGolfers associated with this match
            ms.setMatchGolfers(RDMatchGolfer.matchGolfersForMatch(pDB, ms.getMatchId(), false, false));

            //Next, get the matchHoles associated with this match
            ms.setMatchHoles(RDMatchHole.matchHolesForMatch(pDB, ms.getMatchId()));

            //Add this RDMatchSettings object to the returned array
            matches.add(ms);

            //Move to the next returned record
            cursor.moveToNext();
        }

        //Close cursor
        cursor.close();

        return matches;
    }

    /**
     * Pairs each golfer with every later golfer in the list, so n golfers give n(n-1)/2 lookups,
     * e.g. 4 golfers give the six pairs 0-1, 0-2, 0-3, 1-2, 1-3, 2-3. Pairs that never shared a
     * match are left out, and fewer than two golfers yields an empty list.
     */
    public static ArrayList<RDMatchSettings> nextMatchSettingsArray(MyDB pDB, ArrayList<RDRoundGolfer> pRoundGolfers, int pStartingHole, int pNumHolesPlayed, int pNumHolesOnCourse) {
    	
    	ArrayList<RDMatchSettings> msa = new ArrayList<>();

        // size() - 1 keeps the outer index off the last golfer, which has no later partner; an
        // empty list gives -1 and skips the loop.
        int maxIndex = pRoundGolfers.size() - 1;
        for(int index = 0; index < maxIndex; index++) {

            RDRoundGolfer rg1 = pRoundGolfers.get(index);

            int maxIndex2 = pRoundGolfers.size();
            for(int index2 = index + 1; index2 < maxIndex2; index2++) {

                // Only rg1's tee id is passed on, and it is what the new match holes are built
                // against.
                RDRoundGolfer rg2 = pRoundGolfers.get(index2);

                //Get the number of strokes the GivingGolfer gives to the ReceivingGolfer, as well
                //as the MatchHoles corresponding to the given golfers and the starting hole.
                RDMatchSettings nextMS = nextMatchSettingsForGolfers(pDB, rg1.getGolferId(), rg2.getGolferId(), pStartingHole, pNumHolesPlayed, pNumHolesOnCourse, rg1.getTeeId());

                if(null != nextMS) {
                	msa.add(nextMS);
                }

            }

        }
        
        return msa;

    }

    /**
     * Finds the most recent match the two golfers shared, newest round date then start time first,
     * and carries its settings forward into an unsaved match for a new round. Only the first row
     * is read; null means the golfers never shared a match. The subquery accepts any match
     * containing both golfers, and rounds of any status count here.
     */
    public static RDMatchSettings nextMatchSettingsForGolfers(MyDB pDB, int pGolferId1, int pGolferId2, int pStartingHole, int pNumHolesPlayed, int pNumHolesOnCourse, int pTeeId) {

        RDMatchSettings ms = null;

        String tables = "matchsettings ms join rounds r on ms.roundid = r._id";
        String[] columns = RDMatchSettings.allColumnsPrefix;
        String where = "ms._id in (select mg1.matchid from matchgolfers mg1, matchgolfers mg2 where mg1.matchid = mg2.matchid and mg1.golferid = ? and mg2.golferid = ?)";
        String[] whereArgs = {String.valueOf(pGolferId1), String.valueOf(pGolferId2)};
        String groupBy = "";
        String having = "";
        String orderBy = "r.rounddate desc, r.starttime desc";

        SQLiteDatabase database = pDB.getWritableDatabase();

        // distinct=true drops duplicate rows produced by the join; the final null means no row
        // limit.
        Cursor cursor = database.query(true, tables, columns, where, whereArgs, groupBy, having, orderBy, null);

        cursor.moveToFirst();
        if(!cursor.isAfterLast()) {

            ms = new RDMatchSettings();

            //Prefill RDMatchSettings key values that are irrelevant for this case
            ms.setRoundId(-99999);
            // -99999 ids make save insert this as a new match rather than update the earlier one
            // it was copied from.
            ms.setMatchId(-99999);

            //Read MatchSettings values
            ms.setHoleSelectionType(RDTMatchesHoleSelectionType.values()[cursor.getInt(3)]);

            ms.setCarryovers(cursor.getInt(4) == 1);

            ms.setBetAmount(cursor.getDouble(5));

            ms.setAutoAdjust(cursor.getInt(6) == 1);

            ms.setAutoAdjustNumStrokes(cursor.getInt(7));

            // Column 8 is nextnumstrokes in allColumnsPrefix order.
            int nextNumStrokes = cursor.getInt(8);
            ms.setNextNumStrokes(nextNumStrokes);

            //Next, get the matchGolfers associated with the most recent match of these golfers;
            //a negative stroke count swaps the giving and receiving golfers.
            if(nextNumStrokes < 0) {

                // The stored count is negated so strokesGiven and nextNumStrokes both end
                // positive, e.g. -2 becomes 2; passing true as the first flag is the only other
                // difference from the else branch.
                ms.setMatchGolfers(RDMatchGolfer.matchGolfersForMatch(pDB, cursor.getInt(0), true, true));
                ms.setNextNumStrokes(nextNumStrokes * -1);
                ms.setStrokesGiven(nextNumStrokes * -1);

            } else {

                // Zero or positive count: roles are read with the first flag false and the count
                // is used as is, so zero means no strokes are given.
                ms.setMatchGolfers(RDMatchGolfer.matchGolfersForMatch(pDB, cursor.getInt(0), false, true));
                ms.setNextNumStrokes(nextNumStrokes);
                // strokesGiven must be settled before the holes are built, because
                // matchHolesForNewMatch receives it to place the strokes.
                ms.setStrokesGiven(nextNumStrokes);
            }


            //Next, build the Round Matches based upon the strokes given and the course settings.
            ms.setMatchHoles(RDMatchHole.matchHolesForNewMatch(pDB, pStartingHole, pNumHolesPlayed, pNumHolesOnCourse, ms.getStrokesGiven(), pTeeId, ms.getHoleSelectionType()));

            //Move to the next returned record
            cursor.moveToNext();
        }

        //Close cursor
        cursor.close();

        return ms;

    }

    /**
     * Scalar fields are copied directly and the enum constant is shared; the two maps pass through
     * the RDMatchGolfer and RDMatchHole copy helpers instead of being assigned directly.
     */
    public RDMatchSettings copyOfThis() {

        RDMatchSettings copy = new RDMatchSettings();

        copy.setMatchId(matchId);
        copy.setRoundId(roundId);
        copy.setStrokesGiven(strokesGiven);
        copy.setHoleSelectionType(holeSelectionType);
        copy.setCarryovers(carryovers);
        copy.setBetAmount(betAmount);
        copy.setAutoAdjust(autoAdjust);
        copy.setAutoAdjustNumStrokes(autoAdjustNumStrokes);
        copy.setNextNumStrokes(nextNumStrokes);
        copy.setMatchGolfers(RDMatchGolfer.copyOfMatchGolfersDict(getMatchGolfers()));
        copy.setMatchHoles(RDMatchHole.copyOfMatchHolesDict(getMatchHoles()));

        return copy;
    }

    /**
     * Linear search returning the first settings object with the given match id, or null when none
     * matches or the list is empty; done stops the scan at the first hit.
     */
    public static RDMatchSettings matchSettingsForMatchId(ArrayList<RDMatchSettings> pMatchesSettings, int pMatchId) {
    	
    	RDMatchSettings retMS = null;

    	Iterator<RDMatchSettings> iterMS = pMatchesSettings.iterator();
    	boolean done = false;
    	while(iterMS.hasNext() && !done) {
    		RDMatchSettings ms = iterMS.next();
    		if(ms.matchId == pMatchId) {
    			retMS = ms;
    			done = true;
    		}
    	}
    	
    	return retMS;
    	
    }

    /**
     * Returns completed-round match history as composite records built from results, settings,
     * both match golfers, the round and its course. pMatchId -99999 with either golfer -99999
     * lists all completed matches; with both golfers given it restricts to their shared matches,
     * binding mg3 to golfer 1 and mg4 to golfer 2; any other pMatchId returns just that match.
     */
    public static ArrayList<RDMatchResultsCompositeRecord> matchSettingsListFor2Golfers(MyDB pDB, int pGolferId1, int pGolferId2, boolean pAscending, int pMatchId) {

        ArrayList<RDMatchResultsCompositeRecord> msl = new ArrayList<>();

        String tables;
        String[] columns;
        String where;
        String[] whereArgs;
        String groupBy = "";
        String having = "";
        String orderBy;

        if(pMatchId == -99999) {

			if(pGolferId1 == -99999 || pGolferId2 == -99999) {

				// With neither golfer fixed, mg3 and mg4 range over the golfers of each match, so
				// ordering by both golfer ids groups rows by pairing, newest match id first within
				// each pairing.
				tables = "matchresults mr join matchsettings ms on mr.matchid  = ms._id JOIN rounds r ON ms.roundid = r._id, matchgolfers mg3, matchgolfers mg4";
				columns = new String[] {"DISTINCT mr.matchid", "ms.*", "mg3.*", "mg4.*", "r._id", "r.rounddate", "r.courseid"};
				where = "ms._id = mg3.matchid and ms._id = mg4.matchid and r.roundstatus = ?";
				// Round status is compared with the Complete ordinal, so only finished rounds
				// appear.
				whereArgs = new String[] {String.valueOf(RDTRoundStatus.Complete.ordinal())};
				orderBy = "mg3.golferid, mg4.golferid, mr.matchid desc";
				
			} else {

				// Both golfers given: mg3 is always pGolferId1 and mg4 always pGolferId2
				tables = "matchresults mr join matchsettings ms on mr.matchid  = ms._id JOIN rounds r ON ms.roundid = r._id, matchgolfers mg3, matchgolfers mg4";
				columns = new String[] {"DISTINCT mr.matchid", "ms.*", "mg3.*", "mg4.*", "r._id", "r.rounddate", "r.courseid"};
				where = "ms._id IN ( SELECT mg1.matchid FROM matchgolfers mg1, matchgolfers mg2 WHERE mg1.matchid = mg2.matchid AND mg1.golferid = ? AND mg2.golferid = ?) and ms._id = mg3.matchid and ms._id = mg4.matchid and mg3.golferid = ? and mg4.golferid = ? and r.roundstatus = ?";
				whereArgs = new String[] {String.valueOf(pGolferId1), String.valueOf(pGolferId2), String.valueOf(pGolferId1), String.valueOf(pGolferId2), String.valueOf(RDTRoundStatus.Complete.ordinal())};
				orderBy = "mr.matchid desc";
				
			}
        	
        } else {

        	// Only the given Match is returned
        	tables = "matchresults mr join matchsettings ms on mr.matchid  = ms._id JOIN rounds r ON ms.roundid = r._id, matchgolfers mg3, matchgolfers mg4";
        	columns = new String[] {"DISTINCT mr.matchid", "ms.*", "mg3.*", "mg4.*", "r._id", "r.rounddate", "r.courseid"};
        	where = "ms._id = ? and ms._id = mg3.matchid and ms._id = mg4.matchid and r.roundstatus = ?";
        	whereArgs = new String[] {String.valueOf(pMatchId), String.valueOf(RDTRoundStatus.Complete.ordinal())};
        	orderBy = "mg3.golferid, mg4.golferid, mr.matchid";

        }

        SQLiteDatabase database = pDB.getWritableDatabase();

        // The positions read below follow from the column list: 0 is mr.matchid, 1 onward are the
        // ms.* columns, then mg3.* and mg4.*, and the three round columns at 24 to 26, so the
        // hard-coded offsets depend on the exact column counts of matchsettings and matchgolfers.
        Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {

            RDMatchResultsCompositeRecord mrcr = new RDMatchResultsCompositeRecord();

            //Read values from RDMatchSettings
            mrcr.setMatchId(cursor.getInt(0));
            // Column 2 is the second matchsettings column; this round id is replaced by r._id from
            // column 24 further down.
            mrcr.setRoundId(cursor.getInt(2));
            mrcr.setStrokesGiven(cursor.getInt(3));
            mrcr.setHoleSelectionType(RDTMatchesHoleSelectionType.values()[cursor.getInt(4)]);
            mrcr.setCarryovers(cursor.getInt(5) == 1);
            mrcr.setBetAmount(cursor.getDouble(6));
            mrcr.setAutoAdjust(cursor.getInt(7) == 1);
            mrcr.setAutoAdjustNumStrokes(cursor.getInt(8));
            mrcr.setNextNumStrokes(cursor.getInt(9));

            //Read GolferId1's corresponding RDMatchResults data
            mrcr.setGolferId1(cursor.getInt(12));
            // Golfer 1 values come from the mg3 block; golfer 2's below come from the mg4 block at
            // the same relative offsets, seven columns later.
            mrcr.setMatchGolferType1(RDTMatchGolferType.values()[cursor.getInt(13)]);
            mrcr.setNumHolesWon1(cursor.getInt(14));
            mrcr.setAmountWon1(cursor.getDouble(15));
            mrcr.setNumCarryoversWon1(cursor.getInt(16));

            // Each row triggers separate name lookups for both golfers and one for the course, so
            // every record costs three extra queries.
            mrcr.setGolferName1(RDGolfer.readGolferName(pDB, mrcr.getGolferId1()));

            //Read GolferId2's corresponding RDMatchResults data
            mrcr.setGolferId2(cursor.getInt(19));
            mrcr.setMatchGolferType2(RDTMatchGolferType.values()[cursor.getInt(20)]);
            mrcr.setNumHolesWon2(cursor.getInt(21));
            mrcr.setAmountWon2(cursor.getDouble(22));
            mrcr.setNumCarryoversWon2(cursor.getInt(23));

            mrcr.setGolferName2(RDGolfer.readGolferName(pDB, mrcr.getGolferId2()));

            //Read RDRound data
            mrcr.setRoundId(cursor.getInt(24));
            mrcr.setRoundDate(cursor.getString(25));
            mrcr.setCourseId(cursor.getInt(26));

            //Read RDCourse data
            mrcr.setCourseName(RDCourse.courseName(pDB, mrcr.getCourseId()));

            msl.add(mrcr);

            //Move to the next returned record
            cursor.moveToNext();
        }

        //Close cursor
        cursor.close();

        return msl;

    }

    /**
     * For every distinct golfer pair that has shared a match, works out the giving golfer and
     * stroke count for their next match. The result has one entry per pair in getAllMatchPairs
     * order; a pair with no completed match still gets an entry, with only its two golfer ids set.
     */
    public static ArrayList<RDMatchPair> nextMatchStrokesArray(MyDB pDB) {

    	ArrayList<RDMatchPair> results = new ArrayList<>();
    	
    	//Create ArrayList of Match Golfer Giver & Receiver numbers
    	ArrayList<RDMatchPair> matchPairsArray = getAllMatchPairs(pDB);
    	
    	//Get the number of strokes the GivingGolfer gives to the ReceivingGolfer for each pair
    	Iterator<RDMatchPair> iterMP = matchPairsArray.iterator();
    	while(iterMP.hasNext()) {
    		RDMatchPair matchPair = iterMP.next();
    		RDMatchPair newMatchPair = readNextStrokesGiven(pDB, matchPair);
    		results.add(newMatchPair);
    	}
    	
        return results;

    }

    /**
     * Self-joins matchgolfers to pair each match's giving golfer (mg1) with its receiving golfer
     * (mg2), with mg tying both to the same match. Distinct rows ordered by giver then receiver
     * give each ordered pair once, and the loop keeps only one orientation, e.g. rows (3,7) then
     * (7,3) keep just (3,7).
     */
    public static ArrayList<RDMatchPair> getAllMatchPairs(MyDB pDB) {

        ArrayList<RDMatchPair> matchPairsList = new ArrayList<>();

        String tables = "matchgolfers mg, matchgolfers mg1, matchgolfers mg2";
        String[] columns = {"mg1.golferid", "mg2.golferid"};
        String where = "mg.matchid = mg1.matchid and mg1.matchgolfertype = ? and  mg.matchid = mg2.matchid and mg2.matchgolfertype = ?";
        String[] whereArgs = {String.valueOf(RDTMatchGolferType.Giving.ordinal()), String.valueOf(RDTMatchGolferType.Receiving.ordinal())};
        String groupBy = "";
        String having = "";
        String orderBy = "mg1.golferid, mg2.golferid";

        SQLiteDatabase database = pDB.getWritableDatabase();

        Cursor cursor = database.query(true, tables, columns, where, whereArgs, groupBy, having, orderBy, null);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {

            RDMatchPair matchPairRecord = new RDMatchPair();
            matchPairRecord.setGolferId1(cursor.getInt(0));
            matchPairRecord.setGolferId2(cursor.getInt(1));

            // maxIndex -1 means the list is still empty, so the first row is added without a scan.
            int maxIndex = matchPairsList.size() - 1;

            if(maxIndex == -1) {

                matchPairsList.add(matchPairRecord);

            } else {

                //Skip the pair if it is already listed with the golfers reversed
                boolean alreadyExists = false;

                // Only reversed duplicates need checking, since the distinct query already removed
                // exact repeats; each row scans the whole list so far.
                for(int index = 0; (index <= maxIndex) && !alreadyExists; index++) {

                    RDMatchPair previousMatchPairRecord = matchPairsList.get(index);

                    if((previousMatchPairRecord.getGolferId1() == matchPairRecord.getGolferId2()) && (previousMatchPairRecord.getGolferId2() == matchPairRecord.getGolferId1())) {
                        alreadyExists = true;
                    }

                }

                if(!alreadyExists) {
                    matchPairsList.add(matchPairRecord);
                }

            }

            //Move to the next returned record
            cursor.moveToNext();
        }

        //Close cursor
        cursor.close();

        return matchPairsList;

    }

    /**
     * Copies the pair's ids into a new object, then reads the most recent completed match with
     * golfer 1 as mg3 and golfer 2 as mg4, newest round date and start time first. Only that first
     * row matters; with none, the returned pair has just the two ids set.
     */
    public static RDMatchPair readNextStrokesGiven(MyDB pDB, RDMatchPair pMatchPair) {
    	
    	RDMatchPair matchPair = new RDMatchPair();
    	matchPair.setGolferId1(pMatchPair.getGolferId1());
    	matchPair.setGolferId2(pMatchPair.getGolferId2());

        String tables = "matchresults mr join matchsettings ms on mr.matchid = ms._id JOIN rounds r ON ms.roundid = r._id, matchgolfers mg3, matchgolfers mg4";
        String[] columns = {"mr.matchid", "ms.*", "mg3.*", "mg4.*", "r._id", "r.rounddate", "r.courseid"};
        String where = "ms._id IN ( SELECT mg1.matchid FROM matchgolfers mg1, matchgolfers mg2 WHERE mg1.matchid = mg2.matchid AND mg1.golferid = ? AND mg2.golferid = ?) and ms._id = mg3.matchid and ms._id = mg4.matchid and mg3.golferid = ? and mg4.golferid = ? and r.roundstatus = ?";
        String[] whereArgs = {String.valueOf(pMatchPair.getGolferId1()), String.valueOf(pMatchPair.getGolferId2()), String.valueOf(pMatchPair.getGolferId1()), String.valueOf(pMatchPair.getGolferId2()), String.valueOf(RDTRoundStatus.Complete.ordinal())};
        String groupBy = "";
        String having = "";
        String orderBy = "r.rounddate desc, r.starttime desc";
    	
        SQLiteDatabase database = pDB.getWritableDatabase();

        Cursor cursor = database.query(true, tables, columns, where, whereArgs, groupBy, having, orderBy, null);

        cursor.moveToFirst();
        if(!cursor.isAfterLast()) {
        	
            //Read nextNumStrokes for GivingGolferId
            int nextNumStrokes = cursor.getInt(9);

            // Index 9 is nextnumstrokes because column 0 is mr.matchid and the ms.* columns start
            // at 1. A negative count means the roles reverse, so the giving golfer comes from the
            // map read with the first flag true and the count is made positive, e.g. -3 becomes 3.
            if(nextNumStrokes < 0) {
            	
            	RDMatchGolfer matchGolfer = (RDMatchGolfer) RDMatchGolfer.matchGolfersForMatch(pDB, cursor.getInt(0), true, true).get("GivingGolfer");
            	matchPair.setGivingGolferId(matchGolfer.getGolferId());
            	matchPair.setNextNumStrokes(nextNumStrokes * -1);
            	
            } else {
            	
	            // Zero or positive: the giving golfer as read with the first flag false gives that
	            // many strokes.
	            RDMatchGolfer matchGolfer = (RDMatchGolfer) RDMatchGolfer.matchGolfersForMatch(pDB, cursor.getInt(0), false, true).get("GivingGolfer");
	            matchPair.setGivingGolferId(matchGolfer.getGolferId());
	            matchPair.setNextNumStrokes(nextNumStrokes);
	            
            }
            
            //Move to the next returned record
            cursor.moveToNext();
        }

        //Close cursor
        cursor.close();
        
        return matchPair;
        
    }

    /**
     * Builds the row for insert or update in allColumns order; both callers in this class pass
     * false, so the _id is left for the database to assign or keep. The booleans go in as Boolean
     * values, which the readers above treat as true only when the stored value is 1.
     */
    private ContentValues addContentValues(boolean pIncludeKey) {

        ContentValues values = new ContentValues();

        if(pIncludeKey) {
            values.put("_id", matchId);
        }

        values.put("roundid", roundId);
        values.put("strokesgiven", strokesGiven);

        // Stored as the ordinal, matching the values()[...] reads.
        values.put("holeselectiontype", holeSelectionType.ordinal());

        values.put("carryovers", isCarryovers());

        values.put("betamount", betAmount);

        values.put("autoadjust", autoAdjust);

        values.put("autoadjustnumstrokes", autoAdjustNumStrokes);

        values.put("nextnumstrokes", nextNumStrokes);

        return values;
    }

    /**
     * Checks for a row with the current matchId and, as a side effect, normalises matchId: it
     * keeps the found id or resets to -99999 when no row exists, so a following insert starts from
     * the sentinel. A found id of zero or less is treated as missing.
     */
    private boolean exists(MyDB pDB) {

        String tables = "matchsettings";
        String[] columns = {"_id"};
        String where = "_id = ?";
        String[] whereArgs = {Integer.toString(matchId)};

        SQLiteDatabase database = pDB.getWritableDatabase();

        Cursor cursor = database.query(tables, columns, where, whereArgs, null, null, null);

        cursor.moveToFirst();
        int newId = -99999;
        if(!cursor.isAfterLast()) {
            newId = cursor.getInt(0);
        }

        // Close cursor
        cursor.close();

        if(newId > 0) {
            matchId = newId;
        } else {
            matchId = -99999;
        }

        return matchId != -99999;

    }

    /**
     * insertOrThrow throws an SQLException on a failed insert instead of returning -1; the new row
     * id is narrowed from long to int and becomes matchId.
     */
    private boolean insert(MyDB pDB) {

        SQLiteDatabase database = pDB.getWritableDatabase();

        String tables = "matchsettings";
        ContentValues values = addContentValues(false);

        long newId = database.insertOrThrow(tables, null, values);

        matchId = (int) newId;

        return matchId > 0;
    }

    /**
     * Succeeds only when exactly one row with this id changed; the key itself is not among the
     * written values.
     */
    private boolean update(MyDB pDB) {

        ContentValues values = addContentValues(false);

        String tables = "matchsettings";
        String where = "_id = ?";
        String[] whereArgs = {String.valueOf(matchId)};

        SQLiteDatabase database = pDB.getWritableDatabase();
        int numUpdated = database.update(tables, values, where, whereArgs);

        boolean saved = (numUpdated == 1);

        return saved;

    }

    /**
     * The settings row is written first because the golfers and holes are stamped with the matchId
     * it yields. A non-negative id goes through exists, which may reset matchId, so an id with no
     * row leads to an insert under a new key; a negative id always inserts. A failing step stops
     * the later ones and returns false, and earlier writes are not undone by this method.
     */
    public boolean save(MyDB pDB) {

        boolean saved = false;

        //Save MatchSettings
        if (matchId >= 0) {

            if(exists(pDB)) {
                saved = update(pDB);
            } else {
                saved = insert(pDB);
            }

        } else {
            saved = insert(pDB);
        }

        //Save MatchGolfers
        if(saved) {
            saved = saveMatchGolfers(pDB);

            //Save MatchHoles
            if(saved) {
                saved = saveMatchHoles(pDB);
            }
        }

        return saved;

    }

    /**
     * Giving golfer first, then receiving; a missing map entry for either makes the save fail, and
     * the receiver is not written when the giver fails.
     */
    private boolean saveMatchGolfers(MyDB pDB) {

        boolean saved = false;

        //First save the Giving Golfer's settings
        saved = saveAMatchGolfer(pDB, "GivingGolfer");

        //Next save the Receiving Golfer's settings
        if(saved) {
            saved = saveAMatchGolfer(pDB, "ReceivingGolfer");
        }

        return saved;

    }

    /**
     * Stamps the golfer with this match's id before saving so the row links to the current match;
     * an absent key returns false.
     */
    private boolean saveAMatchGolfer(MyDB pDB, String pDictKey) {

        boolean saved = false;

        RDMatchGolfer mg = matchGolfers.get(pDictKey);
        if(null != mg) {
            mg.setMatchId(matchId);
            saved = mg.save(pDB);
        }

        return saved;

    }

    /**
     * Each hole is stamped with matchId and saved, stopping at the first failure. An empty map
     * leaves saved false, so save reports failure for a match with no holes. Iteration follows
     * HashMap order, not hole order.
     */
    private boolean saveMatchHoles(MyDB pDB) {

        boolean saved = false;

        Iterator<Integer> iterMHKeys = matchHoles.keySet().iterator();

        while(iterMHKeys.hasNext()) {
            Integer mhKey = iterMHKeys.next();
            RDMatchHole mh = matchHoles.get(mhKey);
            mh.setMatchId(matchId);
            saved = mh.save(pDB);
            if(!saved) {
                saved = false;
                break;
            }
        }

        return saved;

    }

    //Implement the Parcelable interface
    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Write order is a contract with the Parcel constructor below, which reads the same fields
        // in the same order; changing one side without the other misreads every later value.
        // Booleans travel as single bytes.
        out.writeInt(matchId);
        out.writeInt(roundId);
        out.writeInt(strokesGiven);
        out.writeInt(holeSelectionType.ordinal());
        out.writeByte((byte)(carryovers ? 1 : 0));
        out.writeDouble(betAmount);
        out.writeByte((byte)(autoAdjust ? 1 : 0));
        out.writeInt(autoAdjustNumStrokes);
        out.writeInt(nextNumStrokes);

        //Bundle complex objects
        Bundle data = new Bundle();

        // The maps go through Java serialization inside a Bundle, so their keys and values must be
        // Serializable.
        data.putSerializable("MATCHGOLFERSDICT", matchGolfers);

        data.putSerializable("MATCHHOLESDICT", matchHoles);

        out.writeBundle(data);

    }

    /**
     * Required by Parcelable; Android uses it to rebuild instances and typed arrays from a parcel.
     */
    public static final Creator<RDMatchSettings> CREATOR = new Creator<RDMatchSettings>() {
        @Override
        public RDMatchSettings createFromParcel(Parcel in) {
            return new RDMatchSettings(in);
        }

        @Override
        public RDMatchSettings[] newArray(int size) {
            return new RDMatchSettings[size];
        }
    };

    //Private constructor, only used by the Parcelable implementation
    private RDMatchSettings(Parcel in) {

        // doSetup is not called here; every field, including both maps, comes from the parcel.
        matchId = in.readInt();
        roundId = in.readInt();
        strokesGiven = in.readInt();
        holeSelectionType = RDTMatchesHoleSelectionType.values()[in.readInt()];
        carryovers = (in.readByte() != 0);
        betAmount = in.readDouble();
        autoAdjust = (in.readByte() != 0);
        autoAdjustNumStrokes = in.readInt();
        nextNumStrokes = in.readInt();

        // Passing this class's loader lets the Bundle resolve the app's own classes while
        // deserializing the maps.
        Bundle data = in.readBundle(RDMatchSettings.class.getClassLoader());

        //Read in data for complex objects
        matchGolfers = (HashMap<String, RDMatchGolfer>) data.getSerializable("MATCHGOLFERSDICT");

        // The casts are unchecked; the keys must match those used in writeToParcel.
        matchHoles = (HashMap<Integer, RDMatchHole>) data.getSerializable("MATCHHOLESDICT");

    }
}
