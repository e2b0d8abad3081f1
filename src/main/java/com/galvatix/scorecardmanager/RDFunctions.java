package com.galvatix.scorecardmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for date-time strings, hole-number mapping between course and round, number
 * formatting, and color and resource tables.
 */
public class RDFunctions {

    /**
     * On a parse failure the input string comes back unchanged.
     */
    public static String convertDateFormat(String pDate, String pFromFormat, String pToFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pFromFormat, Locale.getDefault());
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(pDate);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat(pToFormat, Locale.getDefault());
            pDate = dateFormat2.format(convertedDate);
        } catch (ParseException e) {
            Log.e("convertDateFormat", e.getMessage());
            e.printStackTrace();
        }
        return pDate;
    }

    /**
     * Counts back from the end of a value ending HH:mm:ss, so one ending 14:30:00 gives "14:30".
     * Strings shorter than 13 characters give "".
     */
    public static String timeFromDateTime(String pDateTime) {
        String time = "";
        int strLen = pDateTime.length();
        if (strLen >= 13) {
            time = pDateTime.substring(strLen - 8, strLen - 3);
        }
        return time;
    }

    /**
     * Only a full 19-character yyyy-MM-dd HH:mm:ss value is accepted. One ending 14:30:00 gives
     * "14", and any other length gives "".
     */
    public static String hourFromDateTime(String pDateTime) {
        String hour = "";
        int strLen = pDateTime.length();
        if (strLen == 19) {
            hour = pDateTime.substring(strLen - 8, strLen - 6);
        }
        return hour;
    }

    /**
     * Counts back from the end, so a value ending 14:30:00 gives "30" whatever comes before it.
     */
    public static String minutesFromDateTime(String pDateTime) {
        String minutes = "";
        int strLen = pDateTime.length();
        if (strLen >= 13) {
            minutes = pDateTime.substring(strLen - 5, strLen - 3);
        }
        return minutes;
    }

    /**
     * Needs exactly 19 characters. It keeps the first 11 ("yyyy-MM-dd ") and zeroes the seconds,
     * so 9 and 5 end in "09:05:00". Out-of-range hours or minutes are written as given, and other
     * lengths give "".
     */
    public static String setTimeInDateTimeStr(String pDateTimeStr, int pHour, int pMinutes) {
        String newDateTimeStr = "";
        if (pDateTimeStr.length() == 19) {
            String hourStr = String.format("%02d", pHour);
            String minutesStr = String.format("%02d", pMinutes);
            newDateTimeStr = pDateTimeStr.substring(0, 11) + hourStr + ":" + minutesStr + ":00";
        }
        return newDateTimeStr;
    }

    public static String currentDateStr(String pFormat) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        final SimpleDateFormat sdf = new SimpleDateFormat(pFormat, Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    public static String currentDateTimeStr() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    public static String timeDiffStr(String pEarlierDate, String pEarlierDateFormat, String pLaterDate, String pLaterDateFormat) {
        // Get value in seconds
        long seconds = timeDiffSeconds(pEarlierDate, pEarlierDateFormat, pLaterDate, pLaterDateFormat);

        // Convert to string in the form hh:mm:ss
        String timeDiffStr = convertSecondsToTimeStr(seconds);

        return timeDiffStr;
    }

    /**
     * Both dates must parse, since a null from dateFromString fails at getTime. An empty
     * pLaterDate means now. The result is negative when pLaterDate is earlier, and the division
     * truncates toward zero, so 1999 ms gives 1.
     */
    public static long timeDiffSeconds(String pEarlierDate, String pEarlierDateFormat, String pLaterDate, String pLaterDateFormat) {
        // Get Date objects from string values
        Date earlierDate = dateFromString(pEarlierDate, pEarlierDateFormat);

        // Get current date/time if pLaterDate blank
        Date laterDate;
        if (pLaterDate.length() > 0) {
            laterDate = dateFromString(pLaterDate, pLaterDateFormat);
        } else {
            laterDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
        }

        // Get the millisecond difference and then convert to seconds
        long timeDiff = (laterDate.getTime() - earlierDate.getTime())/1000;
        return timeDiff;
    }

    /**
     * Hours don't wrap at 24, so 90000 seconds gives "25:00:00". Negative input puts minus signs
     * in the fields: -90 gives "00:-1:-30".
     */
    public static String convertSecondsToTimeStr(long pSeconds) {
        // For 25 seconds, this value should return 00:00:25
        // For 90 seconds, this value should return 00:01:30
        // For 2000 seconds, this value should return 00:33:20
        // For 4000 seconds, this value should return 01:06:40
        String timeStr = String.format("%02d:%02d:%02d",
                pSeconds/3600, (pSeconds/60)%60, pSeconds%60);
        return timeStr;
    }

    /**
     * Returns null when the string doesn't match pFormat; the failure is only logged.
     */
    public static Date dateFromString(String pStrDate, String pFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pFormat, Locale.getDefault());
        Date convertedDate = null;
        try {
            convertedDate = dateFormat.parse(pStrDate);
        } catch (ParseException e) {
            Log.e("dateFromString", e.getMessage());
        }
        return convertedDate;
    }

    /**
     * The result is always yyyy-MM-dd HH:mm:ss whatever pDateTimeFormat is, and negative pSeconds
     * moves backward. pDateTime must parse, since getTime is called on the result directly.
     */
    public static String dateTimePlusSeconds(String pDateTime, String pDateTimeFormat, long pSeconds) {

        long dateTimeMS = dateFromString(pDateTime, pDateTimeFormat).getTime();
        String newDateTimeStr = dateStringFromMilliSeconds (dateTimeMS + (1000)*pSeconds, "yyyy-MM-dd HH:mm:ss");
        return newDateTimeStr;
    }

    public static String dateStringFromMilliSeconds(long pMilliSeconds, String pFormat) {

        SimpleDateFormat formatter = new SimpleDateFormat(pFormat, Locale.getDefault());
        String dateStr = formatter.format(new Date(pMilliSeconds));

        return dateStr;
    }

    /**
     * Fixed positions 11 to 18 are the HH:mm:ss part of yyyy-MM-dd HH:mm:ss; anything past 19
     * characters is ignored.
     */
    public static String extractTime(String pDateTime) {
        if (pDateTime.length() < 19) {
            return "";
        } else {
            return pDateTime.substring(11, 19);
        }
    }

    /**
     * A source shorter than 19 characters leaves a trailing space after pDestDate.
     */
    public static String addTimeToDate(String pDestDate, String pSourceDateTime) {
        String time = extractTime(pSourceDateTime);
        return  pDestDate + " " + time;
    }

    /**
     * Drops only the last dot and what follows, so "a.tar.gz" gives "a.tar". A name with no dot,
     * or ending in a dot, comes back unchanged.
     */
    public static String filenameWithoutExt(String pFilename) {
        // Returns the filename without the extension
        return pFilename.replaceFirst("[.][^.]+$", "");
    }

    /**
     * With no dot lastIndexOf is -1, so the whole name is returned: "data" gives "data", while
     * "a.db" gives "db".
     */
    public static String fileExtension(String pFilename) {
        // Returns the filename extension
        String ext = pFilename.substring(pFilename.lastIndexOf(".") + 1, pFilename.length());
        return ext;
    }

    /**
     * Compared in lower case, so "scores.DB" and "x.SQLITE" both pass.
     */
    public static boolean isValidDBExtension(String pFilename) {
        String extension = RDFunctions.fileExtension(pFilename).toLowerCase();
        return (extension.equals("db") || extension.equals("sqlite"));
    }

    /**
     * No permission request is made when a rationale should be shown. The request code passed is
     * 1.
     */
    public static boolean directoryExists(Context pContext, Activity pActivity, String pPath) {

        // Returns directory status, making sure permissions are assigned if necessary
        File folder = new File(pPath);
        boolean success = true; // assume it's there
        if (!folder.exists()) {
            if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(pActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(pActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            // requestPermissions returns at once without waiting for the user, so this can run
            // before permission is granted and fail on the first call. mkdir creates only the last
            // directory, not missing parents.
            success = folder.mkdir();
        }
        return success;
    }

    /**
     * 1 of 3 with one decimal gives "33.3%". A zero denominator gives 0 in the requested decimals
     * instead of dividing.
     */
    public static String calcPercentStr(int pNumerator, int pDenominator, int pNumDecimals, boolean pIncludeSymbol) {

        // Convert pNumerator and pDenominator to float so we get decimal result
        String percentStr;
        if (pDenominator != 0) {
            float percent = pNumerator*1.0f/(pDenominator*1.0f)*100.0f;
            percentStr = floatToStr(percent, pNumDecimals);
        } else {
            percentStr = floatToStr((float) 0.0, pNumDecimals);
        }

        if (pIncludeSymbol) {
            percentStr = percentStr + "%";
        }

        return percentStr;
    }

    /**
     * Uses the default locale, so the decimal separator may be a comma.
     */
    public static String floatToStr(float pFloat, int pNumDecimals) {
        // Should be used for displaying values only, not storing values to database
        String formatStr = "%." + String.valueOf(pNumDecimals) + "f";
        return String.format(formatStr, pFloat);
    }

    public static String doubleToStr(double pDouble, int pNumDecimals) {
        String formatStr = "%." + String.valueOf(pNumDecimals) + "f";
        return String.format(formatStr, pDouble);
    }

    /**
     * On an 18-hole course pNumHolesPlayed is ignored and holes wrap at 18. On any other course,
     * fewer than 10 holes played wraps at 9, otherwise at 18. Input is not checked against the
     * holes actually played.
     */
    public static int courseHoleNumToRoundHoleNum(int pCourseHoleNum, int pStartingHole, int pNumHolesOnCourse, int pNumHolesPlayed) {
        // Returns the round hole number for the specified course hole (1 - 18)
        // pStartingHole is the starting hole for the round (e.g., 11)
        // pNumHolesOnCourse is the number of holes on the course (e.g. 9)
        //
        // This function is used when the pCourseHoleNum is for a particular hole on the course's scorecard,
        // not for the hole number being played.
        //
        // If played 18 holes on 18-number course and pCourseHoleNum= the 11th hole and starting hole = 11, then return value would be 1
        // If played 9 holes on 9-hole course and pCourseHoleNum= the 4th hole and starting hole = 1, then return value would be 4
        // If played 9 holes on 9-hole course and pCourseHoleNum= the 3rd hole and starting hole = 7, then return value would be 6
        // If played 9 holes on 18-hole course and pCourseHoleNum= the 4th hole and starting hole = 1, then return value would be 4
        // If played 18 holes on 18-hole course and pCourseHoleNum= the 3rd hole and starting hole = 1, then return value would be 3
        // If played 18 holes on 18-hole course and pCourseHoleNum= the 3rd hole and starting hole = 13, then return value would be 9
        // If played 9 holes on 18-hole course beginning at hole #11 and pCourseHoleNum= the 7th hole and numHolesPlayed = 9, then return value would be 15
        //
        int retVal;

        if (pNumHolesOnCourse == 18) {
            retVal = pCourseHoleNum - pStartingHole + 1;
            if (retVal <= 0) {
                retVal += 18;
            }
        } else {
            if (pNumHolesPlayed < 10) {
                // Playing 9 holes on a 9-hole course
                retVal = pCourseHoleNum - pStartingHole + 1;
                if (retVal <= 0) {
                    // Add 9 if negative or zero - we could never return zero
                    retVal += 9;
                }
            } else {
                // Playing 18 holes on a 9-hole course
                retVal = pCourseHoleNum - pStartingHole + 1;
                if (retVal <= 0) {
                    // Add 18 if negative or zero - we could never return zero
                    retVal += 18;
                }
            }
        }

        return retVal;
    }

    /**
     * Uses the same wrap rules as courseHoleNumToRoundHoleNum, with a zero remainder mapped to the
     * top hole. Playing 18 from hole 11, round hole 8 gives (8+11-1)%18 = 0, which becomes 18.
     */
    public static int roundHoleNumToCourseHoleNum(int pRoundHoleNum, int pStartingHole, int pNumHolesOnCourse, int pNumHolesPlayed) {
        // Returns the course hole number for the given round hole number (1-18)
        // pRoundHoleNum is the corresponding hole number from the round
        // pStartingHole is the starting hole for the round (e.g., 2)
        // pNumHolesOnCourse is the number of holes on the course (e.g. 18)
        //
        // If you played 18 holes starting at hole #11, hole #1 would return as #11.
        // If you played 9 holes starting at hole #2 on a 9-hole course, hole #3 would return as #4
        // If you played 9 holes starting at hole #5 on a 9-hole course, hole #7 would return as #2
        // If you played 18 holes starting at hole #1 on an 18-hole course, hole #10 would return as #10
        //

        int retVal;

        if (pNumHolesOnCourse == 18) {
            retVal = (pRoundHoleNum + pStartingHole - 1) % pNumHolesOnCourse;
            if (retVal == 0) {
                retVal = pNumHolesOnCourse;
            }
        } else if (pNumHolesOnCourse == 9 && pNumHolesPlayed <= 9) {
            retVal = (pRoundHoleNum + pStartingHole - 1) % pNumHolesOnCourse;
            if (retVal == 0) {
                retVal = pNumHolesOnCourse;
            }
        } else {
            // Remaining case: more than 9 holes played on a course that is not 18 holes,
            // so the hole numbers wrap at 18.
            retVal = (pRoundHoleNum + pStartingHole - 1) % 18;
            if (retVal == 0) {
                retVal = 18;
            }
        }
        return retVal;
    }

    public static String toParName(int pScore, int pPar) {
        // For (score - par) < -3, "Cheater"
        // For (score - par) = -3, "Db Eagle"
        // For (score - par) = -2, "Eagle"
        // For (score - par) = -1, "Birdie"
        // For (score - par) = 0, "Par"
        // For (score - par) = 1, "Bogey"
        // For (score - par) = 2, "Db Bogey"
        // For (score - par) = 3, "Tp Bogey"
        // For (score - par) = 4, "Qd Bogey"
        // For (score - par) > 4, "Other"

        int toPar = pScore - pPar;
        String parName;
        // Anything four or more under par lands here.
        if (toPar <= -4) {
            parName = "Cheater";
        } else if (toPar == -3) {
            parName = "Db Eagle";
        } else if (toPar == -2) {
            parName = "Eagle";
        } else if (toPar == -1) {
            parName = "Birdie";
        } else if (toPar == 0) {
            parName = "Par";
        } else if (toPar == 1) {
            parName = "Bogey";
        } else if (toPar == 2) {
            parName = "Db Bogey";
        } else if (toPar == 3){
            parName = "Tp Bogey";
        } else if (toPar == 4){
            parName = "Qd Bogey";
        } else {
            parName = "Other";
        }
        return parName;
    }

    /**
     * Callers pick entries by index, so reordering changes which color each index gets.
     */
    public static int[] cellColors(Context pContext) {
        Resources res = pContext.getResources();
        int[] colors = {
            /*  0       */ res.getColor(R.color.light_sky_blue),
            /*  1       */ res.getColor(R.color.colorSilver),
            /*  2       */ res.getColor(R.color.light_green),
            /*  3       */ res.getColor(R.color.light_orange),
            /*  4       */ res.getColor(R.color.clrLtRed),
            /*  5       */ res.getColor(R.color.light_goldenrod)
        };
        return colors;
    }

    public static int[] graphColors(Context pContext) {
        Resources res = pContext.getResources();
        int[] colors = {
            /*  0       */ res.getColor(R.color.graph_series_00),
            /*  1       */ res.getColor(R.color.graph_series_01),
            /*  2       */ res.getColor(R.color.graph_series_02),
            /*  3       */ res.getColor(R.color.graph_series_03),
            /*  4       */ res.getColor(R.color.graph_series_04),
            /*  5       */ res.getColor(R.color.graph_series_05),
            /*  6       */ res.getColor(R.color.graph_series_06),
            /*  7       */ res.getColor(R.color.graph_series_07),
            /*  8       */ res.getColor(R.color.graph_series_08),
            /*  9       */ res.getColor(R.color.graph_series_09)
        };
        return colors;
    }

    /**
     * Returns resource ids rather than loaded formatters, ten entries like graphColors.
     */
    public static int[] linePointFormatters(Context pContext) {
        Resources res = pContext.getResources();
        int[] lpf = {
                /*  0       */ R.xml.lpf_series_00,
                /*  1       */ R.xml.lpf_series_01,
                /*  2       */ R.xml.lpf_series_02,
                /*  3       */ R.xml.lpf_series_03,
                /*  4       */ R.xml.lpf_series_04,
                /*  5       */ R.xml.lpf_series_05,
                /*  6       */ R.xml.lpf_series_06,
                /*  7       */ R.xml.lpf_series_07,
                /*  8       */ R.xml.lpf_series_08,
                /*  9       */ R.xml.lpf_series_09
        };
        return lpf;
    }

    /**
     * Playing 18 holes from course hole 10 with pHoleNum 12 maps to round hole 3, so course holes
     * 10, 11 and 12 are summed.
     */
    public static int roundScoreAsOfHoleNum(RDRound pRound, int pGolferId, int pHoleNum) {
        // Add up the golfer's score in pRound from the first hole played through
        // course hole pHoleNum (1 - 18). Holes without a score are skipped.

        // Convert hole number on course to hole in round played
        int endingRoundHoleNum = courseHoleNumToRoundHoleNum(pHoleNum, pRound.getStartingHole(),
                                        pRound.getNumHolesOnCourse(), pRound.getNumHolesPlayed());

        int totalScore = 0;
        for (int holeNum = 1; holeNum <= endingRoundHoleNum; holeNum++) {
            // Convert hole number for round played to corresponding course hole number
            int courseHoleNum = roundHoleNumToCourseHoleNum(holeNum, pRound.getStartingHole(),
                    pRound.getNumHolesOnCourse(), pRound.getNumHolesPlayed());

            // getScoresDict must hold an entry for every course hole in the span, since a missing
            // one fails at the next lookup.
            HashMap<Integer, RDScore> holeScoresDict = pRound.getScoresDict().get(courseHoleNum);
            RDScore scoreObj = holeScoresDict.get(pGolferId);
            if (scoreObj != null) {
                totalScore += scoreObj.getScore();
            }
        }
        return totalScore;
    }
}
