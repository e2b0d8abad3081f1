/*
 * Maps one row of the scores table (a golfer's strokes and status on one hole of one round) to an
 * object and persists it through MyDB's writable SQLite database. save chooses update or insert
 * after exists probes by _id, and insert stores the generated id back on the object. Static
 * helpers build, save and read per-round maps keyed first by hole number and then by golfer id.
 * Other static helpers run joined report queries that read par from the holes of each golfer's
 * tee. Hole status is stored as its enum ordinal and read back with values()[ordinal].
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDScore implements Serializable {
    private static final long serialVersionUID = 1537282770084510796L;

    /**
     * Column order matters: the readers below fetch these by position, so _id is index 0 and
     * holestatus is index 5.
     */
    public static String[] allColumns = {
            "_id",
            "roundid",
            "holenum",
            "golferid",
            "score",
            "holestatus"
    };

    private int scoreId;
    private int roundId;
    private int holeNum;
    private int golferId;
    private int score;
    /**
     * Persisted as ordinal(), so reordering the RDTHoleStatus constants would change how existing
     * rows decode.
     */
    private RDTHoleStatus holeStatus;

    public int getScoreId() {
        return scoreId;
    }
    public int getRoundId() {
        return roundId;
    }
    public int getHoleNum() {
        return holeNum;
    }
    public int getGolferId() {
        return golferId;
    }
    public int getScore() {
        return score;
    }
    public RDTHoleStatus getHoleStatus() {
        return holeStatus;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }
    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }
    public void setHoleNum(int holeNum) {
        this.holeNum = holeNum;
    }
    public void setGolferId(int golferId) {
        this.golferId = golferId;
    }
    public void setScore(int score) {
        this.score = score;
    }
    /**
     * pDB is used only when pSave is true, which is why the builders here pass null with false;
     * saving writes every field, not just the status.
     */
    public void setHoleStatus(MyDB pDB, RDTHoleStatus holeStatus, boolean pSave) {
        this.holeStatus = holeStatus;
        if (pSave) {
            this.save(pDB);
        }
    }

    /**
     * Looks up par by joining this score row to the golfer's tee in roundgolfers and to that tee's
     * hole with the same number. Returns 0 when no matching row exists, for example when this
     * score has not been saved yet.
     */
    public int par(MyDB pDB) {
        String tables = "scores s join roundgolfers rg on s.roundid = rg.roundid and s.golferid = rg.golferid join holes h on rg.teeid = h.teeid";
        String[] columns = { "h.par" };
        String where = "s.roundid = ? and s.golferid = ? and s.holenum = h.holenum and s.holenum = ?";
        String[] whereArgs = { String.valueOf(this.roundId), String.valueOf(this.golferId), String.valueOf(this.holeNum) };
        String groupBy = "";
        String having = "";
        String orderBy = "";
        Cursor cursor = null;
        int lvPar = 0;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            lvPar = cursor.getInt(0);
        }
        cursor.close();
        return lvPar;
    }

    /**
     * Builds the column map for insert or update; holeStatus must be non-null because its ordinal
     * is taken. Callers here pass false, so _id is never written and SQLite assigns it on insert.
     */
    private ContentValues addContentValues(boolean pIncludeKey) {
        ContentValues values = new ContentValues();

        if (pIncludeKey) {
            values.put("_id", this.scoreId);
        }
        values.put("roundid", this.roundId);
        values.put("holenum", this.holeNum);
        values.put("golferid", this.golferId);
        values.put("score", this.score);
        values.put("holestatus", this.holeStatus.ordinal());

        return values;
    }

    /**
     * Checks for a scores row whose _id equals scoreId and, as a side effect, normalizes scoreId.
     * It is kept when found and set to -99999 when not, so an unsaved object with scoreId 0
     * becomes -99999 until insert replaces it.
     */
    private boolean exists(MyDB pDB) {
        String tables = "scores";
        String[] columns = { "_id" };
        String where = "_id = ?";
        String[] whereArgs = { Integer.toString(this.scoreId) };
        Cursor cursor = null;
        int newId = -99999;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(tables, columns, where, whereArgs, null, null, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            newId = cursor.getInt(0);
        }
        cursor.close();

        if (newId > 0) {
            this.scoreId = newId;
        } else {
            this.scoreId = -99999;
        }

        return (this.scoreId != -99999);
    }

    /**
     * insertOrThrow raises an SQLException on failure rather than returning -1. The returned row
     * id is narrowed to int and stored as scoreId, so later saves update this row.
     */
    private boolean insert(MyDB pDB) {
        boolean result;

        SQLiteDatabase database = pDB.getWritableDatabase();

        String tables = "scores";

        ContentValues values = this.addContentValues(false);
        long newId = database.insertOrThrow(tables, null, values);
        this.scoreId = (int) newId;

        result = (this.scoreId > 0);
        return result;
    }

    /**
     * Updates the row keyed by scoreId and reports success only when exactly one row changed; zero
     * means no row had that id.
     */
    private boolean update(MyDB pDB) {
        boolean result;

        ContentValues values = this.addContentValues(false);

        String tables = "scores";
        String where = "_id = ?";
        String[] whereArgs = { String.valueOf(this.scoreId) };
        int numUpdated = 0;

        SQLiteDatabase database = pDB.getWritableDatabase();
        numUpdated = database.update(tables, values, where, whereArgs);

        result = (numUpdated == 1);
        return result;
    }

    /**
     * When roundId is zero or more, probes exists and then updates or inserts accordingly; a
     * negative roundId inserts without the probe.
     */
    public boolean save(MyDB pDB) {
        boolean result;

        if (this.roundId >= 0) {
            if (this.exists(pDB))
                result = this.update(pDB);
            else
                result = this.insert(pDB);
        } else {
            result = this.insert(pDB);
        }
        return result;
    }

    /**
     * Saves every score in the hole-to-golfer map in the maps' iteration order; each save's result
     * is ignored.
     */
    public static void saveScoresDict(MyDB pDB, HashMap<Integer, HashMap<Integer, RDScore>> pScoresDict) {
        HashMap<Integer, HashMap<Integer, RDScore>> scoresDict = pScoresDict;
        HashMap<Integer, RDScore> holesDict = null;
        RDScore scoreObj = null;

        Iterator<Integer> iterSD = scoresDict.keySet().iterator();
        while (iterSD.hasNext()) {
            Integer keySD = iterSD.next();
            holesDict = scoresDict.get(keySD);

            Iterator<Integer> iterHD = holesDict.keySet().iterator();
            while (iterHD.hasNext()) {
                Integer keyHD = iterHD.next();
                scoreObj = holesDict.get(keyHD);
                scoreObj.save(pDB);
            }
        }
        return;
    }

    /**
     * Creates one blank score (0 strokes, Initial status) per golfer per hole played. The outer
     * key is the actual hole number and the inner key is the golfer id, so two round golfers with
     * the same id keep only the last one. With pSaveOnBuild, each score gets its database id as it
     * is built.
     */
    public static HashMap<Integer, HashMap<Integer, RDScore>> buildNewScoresDict(MyDB pDB, int pRoundId, int pNumHolesPlayed, int pStartingHole, ArrayList<RDRoundGolfer> pRoundGolfers, boolean pSaveOnBuild) {
        HashMap<Integer, HashMap<Integer, RDScore>> scoresDict = new HashMap<Integer, HashMap<Integer, RDScore>>();

        int holeToPlay = 0;
        int numGolfers = pRoundGolfers.size();
        RDRoundGolfer rg = null;
        HashMap<Integer, RDScore> holeDict = null;
        RDScore score = null;

        for (int holeNum = 1; holeNum <= pNumHolesPlayed; holeNum++) {
            // wrap around to hole 1 after hole 18
            holeToPlay = (pStartingHole - 1) + holeNum;
            // Example: starting hole 10 with 18 holes played gives holes 10 through 18, then
            // holeNum 10 yields 19, which becomes 1, and so on up to 9.
            if (holeToPlay > 18)
                holeToPlay -= 18;

            holeDict = new HashMap<Integer, RDScore>();
            for (int golferNum = 0; golferNum < numGolfers; golferNum++) {
                rg = pRoundGolfers.get(golferNum);

                score = new RDScore();
                score.setRoundId(pRoundId);
                score.setHoleNum(holeToPlay);
                score.setGolferId(rg.getGolferId());
                score.setScore(0);
                score.setHoleStatus(null, RDTHoleStatus.Initial, false);

                if (pSaveOnBuild) {
                    score.save(pDB);
                }

                holeDict.put(rg.getGolferId(), score);
            } // for (int golferNum = 0; golferNum < numGolfers; golferNum++)

            scoresDict.put(holeToPlay, holeDict);
        } // for (int holeNum = 1; holeNum <= pNumHolesPlayed; holeNum++)

        return scoresDict;
    }

    /**
     * Returns one RDScoresByNineData per round the golfer played on the course, in date order,
     * each filled hole by hole from joined score and par rows. Running totals, counts, lows and
     * highs are carried forward: when a round ends, its object folds in the previous round's
     * values via addToRunningTotals, and its updated running values seed the next round.
     */
    public static ArrayList<RDScoresByNineData> scoresListAllRoundsForGolferIdCourseId(MyDB pDB, int pGolferId, int pCourseId) {
        ArrayList<RDScoresByNineData> scoresList = new ArrayList<RDScoresByNineData>();
        int lastRoundId = -99999;
        RDScoresByNineData sbnd = null;
        int roundId = 0;
        int score = 0;
        int holeNum = 0;
        int par = 0;

        int totalScore9 = 0;
        int totalScore18 = 0;
        int totalPar9 = 0;
        int totalPar18 = 0;
        int numPlayed9 = 0;
        int numPlayed18 = 0;
        // Lows start high and highs start low before any round has been folded in.
        int lowScore9 = 99999;
        int lowScore18 = 99999;
        int lowToPar9 = 99999;
        int lowToPar18 = 99999;
        int highScore9 = -99999;
        int highScore18 = -99999;
        int highToPar9 = -99999;
        int highToPar18 = -99999;
        String golferName = RDGolfer.readGolferName(pDB, pGolferId);

        // courses is listed after a comma, so it is joined only through the where clause on
        // r.courseid = c._id.
        String tables = "rounds r join scores s on r._id = s.roundid join roundgolfers rg on s.roundid = rg.roundid and s.golferid = rg.golferid join holes h on rg.teeid = h.teeid, courses c";
        String[] columns = {
                /*  0 */    "r._id",
                /*  1 */    "r.rounddate",
                /*  2 */    "r.courseid",
                /*  3 */    "c.coursename",
                /*  4 */    "s.score",
                /*  5 */    "s.holenum",
                /*  6 */    "h.par",
        };
        String where = "s.holenum = h.holenum and s.golferid = ? and r.courseid = c._id and c._id = ?";
        String[] whereArgs = {String.valueOf(pGolferId), String.valueOf(pCourseId)};
        String groupBy = "";
        String having = "";
        // Ordering by date and then round id keeps each round's hole rows contiguous, which the
        // round-change check below relies on; the round id separates rounds played on the same
        // date.
        String orderBy = "r.rounddate, r._id, s.holenum";
        Cursor cursor = null;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            roundId = cursor.getInt(0);

            // A new round id closes the previous round: its running values are updated and read
            // back before the next object is created.
            if (lastRoundId != roundId) {
                if (sbnd != null) {
                    sbnd.addToRunningTotals(totalScore9, totalScore18, totalPar9, totalPar18, numPlayed9, numPlayed18);
                    totalScore9 = sbnd.getRunningScore9();
                    totalPar9 = sbnd.getRunningPar9();
                    totalScore18 = sbnd.getRunningScore18();
                    totalPar18 = sbnd.getRunningPar18();
                    numPlayed9 = sbnd.getNumPlayed9();
                    numPlayed18 = sbnd.getNumPlayed18();
                    lowScore9 = sbnd.getRunningLowScore9();
                    lowScore18 = sbnd.getRunningLowScore18();
                    lowToPar9 = sbnd.getRunningLowToPar9();
                    lowToPar18 = sbnd.getRunningLowToPar18();
                    highScore9 = sbnd.getRunningHighScore9();
                    highScore18 = sbnd.getRunningHighScore18();
                    highToPar9 = sbnd.getRunningHighToPar9();
                    highToPar18 = sbnd.getRunningHighToPar18();
                }

                sbnd = new RDScoresByNineData();
                sbnd.setRoundId(roundId);
                sbnd.setRoundDate(cursor.getString(1));
                sbnd.setCourseId(cursor.getInt(2));
                sbnd.setCourseName(cursor.getString(3));
                sbnd.setGolferId(pGolferId);
                sbnd.setGolferName(golferName);
                sbnd.setNumPlayed9(numPlayed9);
                sbnd.setNumPlayed9(numPlayed18);
                sbnd.setRunningLowScore9(lowScore9);
                sbnd.setRunningLowScore18(lowScore18);
                sbnd.setRunningLowToPar9(lowToPar9);
                sbnd.setRunningLowToPar18(lowToPar18);
                sbnd.setRunningHighScore9(highScore9);
                sbnd.setRunningHighScore18(highScore18);
                sbnd.setRunningHighToPar9(highToPar9);
                sbnd.setRunningHighToPar18(highToPar18);

                scoresList.add(sbnd);

                lastRoundId = roundId;
            }

            score = cursor.getInt(4);
            holeNum = cursor.getInt(5);
            par = cursor.getInt(6);
            // Adds this hole's strokes and par to the current round, passing the hole number
            // along.
            sbnd.addToScore(score, par, holeNum);

            cursor.moveToNext();
        } // while (!cursor.isAfterLast())
        cursor.close();

        // The last round is never followed by a new round id, so it is folded in here; with no
        // rows the list stays empty.
        if (sbnd != null) {
            sbnd.addToRunningTotals(totalScore9, totalScore18, totalPar9, totalPar18, numPlayed9, numPlayed18);
        }

        return scoresList;
    }

    /**
     * Returns the golfer's scores for the round in whatever order SQLite yields, since no order is
     * given.
     */
    public static ArrayList<RDScore> scoresListForRoundIdGolferId(MyDB pDB, int pRoundId, int pGolferId) {
        ArrayList<RDScore> list = new ArrayList<RDScore>();
        RDScore score = null;

        String tables = "scores";
        String[] columns = allColumns;
        String where = "roundid = ? and golferid = ?";
        String[] whereArgs = {String.valueOf(pRoundId), String.valueOf(pGolferId)};
        String groupBy = "";
        String having = "";
        String orderBy = "";
        Cursor cursor = null;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            score = new RDScore();
            score.setScoreId(cursor.getInt(0));
            score.setRoundId(cursor.getInt(1));
            score.setHoleNum(cursor.getInt(2));
            score.setGolferId(cursor.getInt(3));
            score.setScore(cursor.getInt(4));
            score.setHoleStatus(null, RDTHoleStatus.values()[cursor.getInt(5)], false);
            list.add(score);

            cursor.moveToNext();
        } // while (!cursor.isAfterLast())
        cursor.close();

        return list;
    }

    /**
     * Rebuilds the hole-to-golfer map for a round. Rows come sorted by hole and then golfer, so
     * each hole's rows are contiguous; holesDict gathers the current hole and is copied into dict
     * when the hole number changes. For example, rows (1,g5),(1,g7),(2,g5) put {5,7} under hole 1
     * on reaching hole 2.
     */
    public static HashMap<Integer, HashMap<Integer, RDScore>> scoresDictForRoundId(MyDB pDB, int pRoundId) {
        HashMap<Integer, HashMap<Integer, RDScore>> dict = new HashMap<Integer, HashMap<Integer, RDScore>>();
        HashMap<Integer, RDScore> temp = null;
        HashMap<Integer, RDScore> holesDict = new HashMap<Integer, RDScore>();
        RDScore score = null;

        // -99999 never matches a real hole, so the first row starts a group; holesDict is empty at
        // that point, so nothing is flushed.
        int holeNum = -99999;
        int golferId = 0;

        String tables = "scores";
        String[] columns = allColumns;
        String where = "roundid = ?";
        String[] whereArgs = {String.valueOf(pRoundId)};
        String groupBy = "";
        String having = "";
        String orderBy = "holenum, golferid";
        Cursor cursor = null;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            score = new RDScore();
            score.scoreId = cursor.getInt(0);
            score.roundId = cursor.getInt(1);
            score.holeNum = cursor.getInt(2);
            score.golferId = cursor.getInt(3);
            score.score = cursor.getInt(4);
            score.holeStatus = RDTHoleStatus.values()[cursor.getInt(5)];

            golferId = score.getGolferId();

            if (score.getHoleNum() != holeNum) {
                if (holesDict.size() > 0) {
                    // The copy is needed because holesDict is cleared and reused; storing it
                    // directly would leave every hole pointing at the same map, later emptied.
                    temp = new HashMap<Integer, RDScore>(holesDict);
                    dict.put(holeNum, temp);
                    holesDict.clear();
                }

                holeNum = score.holeNum;
            }

            holesDict.put(golferId, score);

            cursor.moveToNext();
        } // while (!cursor.isAfterLast())

        // Flushes the last hole, which no later row closes; an empty result leaves dict empty.
        if (holesDict.size() > 0) {
            temp = new HashMap<Integer, RDScore>(holesDict);
            dict.put(holeNum, temp);
            holesDict.clear();
        }

        cursor.close();

        return dict;
    }

    /**
     * Copies field by field, including scoreId, so saving the copy with a non-negative roundId
     * updates the same database row as the original.
     */
    public static RDScore copyScoreObj(RDScore pScoreObj) {
        RDScore scoreObj = new RDScore();

        scoreObj.setScoreId(pScoreObj.getScoreId());
        scoreObj.setRoundId(pScoreObj.getRoundId());
        scoreObj.setHoleNum(pScoreObj.getHoleNum());
        scoreObj.setGolferId(pScoreObj.getGolferId());
        scoreObj.setScore(pScoreObj.getScore());
        scoreObj.setHoleStatus(null, pScoreObj.getHoleStatus(), false);

        return scoreObj;
    }

    /**
     * Sums the scores in Java rather than SQL; returns 0 when no rows match, and blank holes built
     * with score 0 add nothing.
     */
    public static int totalScoreForRoundIdGolferId(MyDB pDB, int pRoundId, int pGolferId) {
        int score = 0;

        String tables = "scores";
        String[] columns = {"score"};
        String where = "roundid = ? and golferid = ?";
        String[] whereArgs = {String.valueOf(pRoundId), String.valueOf(pGolferId)};
        String groupBy = "";
        String having = "";
        String orderBy = "";
        Cursor cursor = null;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            score += cursor.getInt(0);

            cursor.moveToNext();
        } // while (!cursor.isAfterLast())
        cursor.close();

        return score;
    }

    /**
     * Lists every hole the golfer has scored on, across all courses, with par and course size for
     * a per-hole report.
     */
    public static ArrayList<RDHolesReportHolesData> scoresPerHoleForGolferId(MyDB pDB, int pGolferId) {
        ArrayList<RDHolesReportHolesData> scoresList = new ArrayList<RDHolesReportHolesData>();
        RDHolesReportHolesData hrhd = null;
        String golferName = RDGolfer.readGolferName(pDB, pGolferId);

        // roundgolfers is joined on roundid and golferid, so each score row uses this golfer's own
        // tee. The distinct query below removes identical result rows.
        String tables = "scores s join roundgolfers rg on s.roundid = rg.roundid and s.golferid = rg.golferid join tees t on rg.teeid = t._id join courses c on t.courseid = c._id, holes h, rounds r";
        String[] columns = {
                /*  0 */    "r._id",
                /*  1 */    "r.rounddate",
                /*  2 */    "c.coursename",
                /*  3 */    "s.golferid",
                /*  4 */    "s.holenum",
                /*  5 */    "s.score",
                /*  6 */    "t.courseid",
                /*  7 */    "h.par",
                /*  8 */    "c.numholes",
        };
        // s.score > 0 drops holes not yet entered, such as those still at the built value of 0;
        // holes and rounds are tied in only through these conditions.
        String where = "rg.roundid = r._id and s.golferid = ? and t._id = h.teeid and s.holenum = h.holenum and s.score > 0";
        String[] whereArgs = {String.valueOf(pGolferId)};
        String groupBy = "";
        String having = "";
        // Sorted by course, hole and then strokes, so within each course a hole's scores appear
        // lowest first.
        String orderBy = "t.courseid, s.holenum, s.score";
        boolean distinct = true;
        Cursor cursor = null;

        SQLiteDatabase database = pDB.getWritableDatabase();
        cursor = database.query(distinct, tables, columns, where, whereArgs, groupBy, having, orderBy, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            hrhd = new RDHolesReportHolesData();
            hrhd.setRoundId(cursor.getInt(0));
            hrhd.setRoundDataSort(cursor.getString(1));
            // Dates are read as yyyy-MM-dd, kept as the sort value, and converted to MM/dd/yyyy
            // for display.
            hrhd.setRoundDateDisplay(RDFunctions.convertDateFormat(hrhd.getRoundDataSort(), "yyyy-MM-dd", "MM/dd/yyyy"));
            hrhd.setCourseName(cursor.getString(2));
            hrhd.setGolferId(cursor.getInt(3));
            hrhd.setGolferName(golferName);
            hrhd.setHoleNum(cursor.getInt(4));
            hrhd.setScore(cursor.getInt(5));
            hrhd.setCourseId(cursor.getInt(6));
            hrhd.setPar(cursor.getInt(7));
            hrhd.setNumHolesOnCourse(cursor.getInt(8));
            scoresList.add(hrhd);

            cursor.moveToNext();
        } // while (!cursor.isAfterLast())
        cursor.close();

        return scoresList;
    }
}
