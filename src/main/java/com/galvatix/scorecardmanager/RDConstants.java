/*
 * Holds the app's shared fixed values as public static final fields: folder paths, the database
 * file name, extra and bundle keys, database table and key-column names, settings-dictionary keys,
 * ARGB colors, layout sizes, date patterns, status strings and request codes. Several fields are
 * built from others. The three subfolders come from PROGRAM_FOLDER, DEFAULT_DBNAME from
 * DATABASE_NAME, and some font names from DEFAULTFONTNAME, so changing a base value moves its
 * dependents. Every field is a compile-time constant, so Java inlines the values into the classes
 * that read them, and a changed value reaches those classes only after they are recompiled.
 */
package com.galvatix.scorecardmanager;

public class RDConstants {
	
	public static final String PROGRAM_FOLDER                   = "ScorecardManager";
	/**
	 * Each subfolder is PROGRAM_FOLDER plus a "/" segment, so Import resolves to
	 * "ScorecardManager/Import"; renaming PROGRAM_FOLDER renames all three subfolders together.
	 */
	public static final String IMPORT_FOLDER                    = PROGRAM_FOLDER + "/Import";
	public static final String EXPORT_FOLDER                    = PROGRAM_FOLDER + "/Export";
	public static final String ARCHIVE_FOLDER                   = PROGRAM_FOLDER + "/Archive";
	
	public static final String DATABASE_NAME                    = "sm.db";

	public static final String COPYRIGHT                        = "©2010, 2011, 2012, 2013, 2014, 2015, 2016  Example Software Co";

	//Extra Keys
	public static final String EXTRAKEY_STARTTIME              = "STARTTIME";
	/**
	 * In this run of extra keys each value repeats the name after EXTRAKEY_, e.g. EXTRAKEY_ROUNDID
	 * holds "ROUNDID". The values must stay distinct, because two extras written under the same
	 * key into one container would overwrite each other.
	 */
	public static final String EXTRAKEY_ENDTIME                = "ENDTIME";
    public static final String EXTRAKEY_STRMESSAGE             = "STRMESSAGE";
    public static final String EXTRAKEY_DATE                   = "DATE";
	public static final String EXTRAKEY_DATEFORMAT             = "DATEFORMAT";
    public static final String EXTRAKEY_GOLFERID1              = "GOLFERID1";
    public static final String EXTRAKEY_GOLFERID2              = "GOLFERID2";
    public static final String EXTRAKEY_MATCHESDETAIL          = "MATCHESDETAIL";
    public static final String EXTRAKEY_MATCHESLIST            = "MATCHESLIST";
    public static final String EXTRAKEY_COURSEID               = "COURSEID";
    public static final String EXTRAKEY_COURSE                 = "COURSE";
    public static final String EXTRAKEY_DEFAULTTEEID           = "DEFAULTTEEID";
    public static final String EXTRAKEY_MAXSELECTED            = "MAXSELECTED";
    public static final String EXTRAKEY_SELECTEDGOLFERS        = "SELECTEDGOLFERS";
    public static final String EXTRAKEY_BBBSETUPMODE           = "BBBSETUPMODE";
    public static final String EXTRAKEY_TEESLIST               = "TEESLIST";
    public static final String EXTRAKEY_ROUND                  = "ROUND";
    public static final String EXTRAKEY_TODO                   = "TODO";
    public static final String EXTRAKEY_GOLFERID               = "GOLFERID";
    public static final String EXTRAKEY_GOLFER                 = "GOLFER";
    public static final String EXTRAKEY_HOLENUM                = "HOLENUM";
    /**
     * This key and EXTRAKEY_TOPARSUMMARYDATALIST differ only by "CELL", so they name two separate
     * entries and must not be swapped.
     */
    public static final String EXTRAKEY_TOPARSUMMARYCELLDATALIST = "TOPARSUMMARYCELLDATALIST";
    public static final String EXTRAKEY_ROUNDID                = "ROUNDID";
    public static final String EXTRAKEY_DBMACTION              = "DBMACTION";
    public static final String EXTRAKEY_SRCDBNAME              = "SRCDBNAME";
    public static final String EXTRAKEY_FILENAME               = "FILENAME";
    public static final String EXTRAKEY_HANDICAPGRAPHDATA      = "HANDICAPGRAPHDATA";
    public static final String EXTRAKEY_SELECTEDGOLFER         = "SELECTEDGOLFER";
    public static final String EXTRAKEY_TOPARSUMMARYDATALIST   = "TOPARSUMMARYDATALIST";
    public static final String EXTRAKEY_MATCHRESULTSDETAILLIST = "MATCHRESULTSDETAILLIST";
    public static final String EXTRAKEY_MATCHSETTINGS          = "MATCHSETTINGS";
    public static final String EXTRAKEY_BBBCHANGED             = "BBBCHANGED";
    public static final String EXTRAKEY_MATCHREPORT            = "MATCHREPORT";
    public static final String EXTRAKEY_MATCHESCHANGED         = "MATCHESCHANGED";
    public static final String EXTRAKEY_MATCHID                = "MATCHID";
    public static final String EXTRAKEY_MINHANDICAP            = "MINHANDICAP";
    public static final String EXTRAKEY_MAXHANDICAP            = "MAXHANDICAP";
    public static final String EXTRAKEY_HOLESTATUSARRAY        = "HOLESTATUSARRAY";
    public static final String EXTRAKEY_ALLOWSETENDTIME        = "ALLOWSETENDTIME";
    public static final String EXTRAKEY_SHOWTEECOLORBUTTON     = "SHOWTEECOLORBUTTON";
    public static final String EXTRAKEY_TEE                    = "TEE";
    public static final String EXTRAKEY_GRAPHDATA              = "GRAPHDATA";
    public static final String EXTRAKEY_MRCR                   = "MRCR";

    /**
     * The first two bundle keys are upper case but HoleInfoDict is mixed case; string keys match
     * case-sensitively, so the exact spelling here is the one that works.
     */
    public static final String BUNDLEKEY_MATCHGOLFERSDICT = "MATCHGOLFERSDICT";
    public static final String BUNDLEKEY_MATCHHOLESDICT   = "MATCHHOLESDICT";
    public static final String BUNDLEKEY_HOLEINFODICT     = "HoleInfoDict";

    public static final String EMAIL_FEEDBACK  = "feedback@mail.example";
    /**
     * Table names are all lower case; each pairs by prefix with a key-column constant below, e.g.
     * ROUNDS_TABLENAME "rounds" with ROUNDS_TABLEKEYNAME "roundid".
     */
    public static final String BBBRESULTS_TABLENAME  = "bbbresults";
	public static final String BBBSETTINGS_TABLENAME = "bbbsettings";
	public static final String COURSE_TABLENAME      = "courses";
	public static final String GOLFER_TABLENAME      = "golfers";
	public static final String HOLE_TABLENAME        = "holes";
	public static final String MATCHHOLES_TABLENAME  = "matchholes";
	public static final String ROUNDGOLFERS_TABLENAME		   = "roundgolfers";
	public static final String ROUNDS_TABLENAME				   = "rounds";
	public static final String SCORES_TABLENAME				   = "scores";
	public static final String TEE_TABLENAME				   = "tees";
	public static final String MATCHGOLFERS_TABLENAME	       = "matchgolfers";
	public static final String MATCHSETTINGS_TABLENAME		   = "matchsettings";
	public static final String MATCHRESULTS_TABLENAME	       = "matchresults";
	
	/**
	 * Key-column names cannot be derived from table names. MATCHSETTINGS uses "matchid" and
	 * ROUNDGOLFERS uses "rgid", so code must take them from these constants.
	 */
	public static final String COURSE_TABLEKEYNAME		   	   = "courseid";
	public static final String MATCHGOLFERS_TABLEKEYNAME	   = "matchgolferid";
	public static final String MATCHHOLES_TABLEKEYNAME  	   = "matchholeid";
	public static final String ROUNDGOLFERS_TABLEKEYNAME	   = "rgid";
	public static final String ROUNDS_TABLEKEYNAME		  	   = "roundid";
	public static final String MATCHRESULTS_TABLEKEYNAME       = "matchresultsid";
	public static final String MATCHSETTINGS_TABLEKEYNAME      = "matchid";
	public static final String BBBRESULTS_TABLEKEYNAME 		   = "bbbresultsid";
	public static final String BBBSETTINGS_TABLEKEYNAME 	   = "bbbsettingsid";
	public static final String GOLFER_TABLEKEYNAME		   	   = "golferid";
	public static final String HOLE_TABLEKEYNAME		   	   = "holeid";
	public static final String SCORES_TABLEKEYNAME	   		   = "scoreid";	
	public static final String TEE_TABLEKEYNAME		       	   = "teeid";
	
	public static final String DEFAULTFONTNAME                 = "Helvetica";
	/**
	 * Declared as long rather than int.
	 */
	public static final long   BUTTON_VIBRATE_DURATION         = 40;
		
	public static final String SETTINGSFILENAME                = "sm_settings.plist";
	/**
	 * Settings-dictionary keys are mixed case, unlike the upper-case extra keys, and must be
	 * matched exactly.
	 */
	public static final String SETTINGSDICTKEY_DEFAULTDBNAME   = "DefaultDBName";
	public static final String SETTINGSDICTKEY_PROG   		   = "ProgramSettings";	
	public static final String SETTINGSDICTKEY_BBBDEFAULTS	   = "BBBDefaults";	
	public static final String SETTINGSDICTKEY_LOWSCOREVALUE   = "LowScoreValue";
	public static final String SETTINGSDICTKEY_FIRSTONVALUE    = "FirstOnValue";
	public static final String SETTINGSDICTKEY_FIRSTINVALUE    = "FirstInValue";
	public static final String SETTINGSDICTKEY_GREENIEVALUE    = "GreenieValue";
	public static final String SETTINGSDICTKEY_CLOSESTVALUE    = "ClosestValue";

	/**
	 * MAXDATE uses the yyyy-MM-dd layout of DATE_FORMAT_SHORT_YEARFIRST. With zero-padded fields
	 * in year, month, day order, plain string comparison of such dates follows calendar order, so
	 * no date in this layout compares above it before year 2100.
	 */
	public static final String MAXDATE                         = "2099-12-31";

	// ARGB color values
	public static final int COLOR_CLEAR              = 0x00FFFFFF;	
	/**
	 * Colors are packed ARGB ints with alpha in the top byte. COLOR_CLEAR's 0x00 alpha makes it
	 * fully transparent whatever its RGB bytes, while these 0xFF-prefixed values are fully opaque.
	 */
	public static final int COLOR_LIGHTSKYBLUE       = 0xFFC5E0EB;
	public static final int COLOR_LIGHTGOLDENROD     = 0xFFEEE3A7;
	public static final int COLOR_LIGHTGREEN         = 0xFFD5FBD5;
	public static final int COLOR_SILVER             = 0xFFE6E8FA;
	public static final int COLOR_LIGHTGRAY          = 0xFFBFBFBF;
	public static final int COLOR_LIGHTRED           = 0xFFFBCCCC; 
	public static final int COLOR_BRIGHTBLUE         = 0xFF023CFF;	
	
	public static final int COLOR_NAVY               = 0xFF000080;	
	public static final int CTVC_TABLEVIEWFONTSIZE   = 17;
	public static final int CTVC_TABLEVIEWROWHEIGHT  = 30;
	
	public static final float CVC_BOTTOMBUTTONFONTSIZE             = 13.0f;
	/**
	 * Follows DEFAULTFONTNAME, so it changes whenever that does.
	 */
	public static final String CVC_BOTTOMBUTTONFONTNAME = DEFAULTFONTNAME;
	public static final float CVC_BOTTOMBUTTONWIDTH                = 58.0f;
	public static final float CVC_BOTTOMBUTTONHEIGHT               = 25.0f;
	public static final float CVC_BOTTOMBUTTONLEADINGSPACE         =  5.0f;
	/**
	 * The container height of 35 equals the button height of 25 plus 10, which is twice the 5-unit
	 * leading and internal spacing.
	 */
	public static final float CVC_BOTTOMBUTTONSCONTAINERHEIGHT     = 35.0f;
	public static final float CVC_BOTTOMBUTTONINTERNALSPACE        =  5.0f;

	/**
	 * Set as a literal, so it does not follow DEFAULTFONTNAME.
	 */
	public static final String CVC_TITLELABELFONTNAME              = "Optima-Bold";
	public static final int    CVC_TITLELABELFONTSIZE              = 24;
	public static final int    CVC_TITLELABELHEIGHT                = 35;
	
	// bundle keys
	public static final String SERIALIZABLE_KEY_ROUND        = "round";
	/**
	 * These keys are camelCase while the extra keys are upper case, so pairs that name similar
	 * data, such as "round" here and EXTRAKEY_ROUND "ROUND", never collide.
	 */
	public static final String SERIALIZABLE_KEY_SCORES_DICT   = "scoresDict";
	public static final String SERIALIZABLE_KEY_BBBRESULTS_DICT = "bbbResultsDict";
	public static final String SERIALIZABLE_KEY_EDITING_FLAG  = "editingFlag";

	// SQL boolean values
	public static final String SQLBOOLEANSTRINGVALUETRUE       = "1"; // convenience
	/**
	 * The string and int forms both encode true as 1 and false as 0; change both pairs together or
	 * they disagree.
	 */
	public static final String SQLBOOLEANSTRINGVALUEFALSE      = "0"; // convenience
	public static final int SQLBOOLEANVALUETRUE		   		   = 1; // convenience
	public static final int SQLBOOLEANVALUEFALSE	   		   = 0; // convenience	
	
	/**
	 * Tracks DEFAULTFONTNAME, like CVC_BOTTOMBUTTONFONTNAME.
	 */
	public static final String CTVC_TABLEVIEWFONTNAME = RDConstants.DEFAULTFONTNAME;
	public static final String RELEASENOTES_COLNAME_VERSION    = "Version";
	
	// Database Manager Actions
	public static final int DBMACTIONCOPY  = 0;	
	/**
	 * Copy is 0 and rename is 1; any added action needs a new, distinct number.
	 */
	public static final int DBMACTIONRENAME = 1;	

	/**
	 * An alias of DATABASE_NAME, so both hold "sm.db" and change together.
	 */
	public static final String DEFAULT_DBNAME    = DATABASE_NAME;
	
	//Date formats
	public static final String DATETIME_FORMAT_LONGWOZONE = "yyyy-MM-dd HH:mm:ss";
    /**
     * The patterns use java.text.SimpleDateFormat letters: MM is month, mm is minute, HH is the
     * 24-hour hour and zzz is the zone name. The LONG form is LONGWOZONE with the zone appended.
     */
    public static final String DATETIME_FORMAT_LONG       = "yyyy-MM-dd HH:mm:ss zzz";
	public static final String DATEFMT_MM_DD_YYYY_HH_MM_SS = "MM/dd/yyyy HH:mm:ss";
    public static final String DATE_FORMAT_SHORT 		      = "MM/dd/yyyy";
    /**
     * M leaves the month unpadded while dd pads the day, so March 5 formats as "3/05" here but as
     * "03/05" with DATE_FORMAT_MMDD.
     */
    public static final String DATE_FORMAT_MDD                = "M/dd";
    public static final String DATE_FORMAT_MMDD               = "MM/dd";
    public static final String DATEFMT_HH_MM                  = "HH:mm";
    public static final String DATE_FORMAT_SHORT_YEARFIRST    = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SHORT_YEARFIRSTNODASHES = "yyyyMMdd";
    /**
     * This is the same pattern as DATE_FORMAT_SHORT_YEARFIRST, so both format a given date
     * identically.
     */
    public static final String DATE_FORMAT_ROUNDDATE          = "yyyy-MM-dd";
    /**
     * DATE_NIL is written in the DATETIME_FORMAT_LONGWOZONE layout, so that pattern parses it.
     */
    public static final String DATE_NIL                       = "1900-01-01 00:00:00";

    public static final float ROUNDSETUP_COURSEDETAILSCONTAINERHEIGHT = 100.0f;
    /**
     * Units are one-letter codes and must be compared exactly as "Y" or "M".
     */
    public static final String DISTANCEUNIT_YARDS  = "Y";
	public static final String DISTANCEUNIT_METERS = "M";
	
	/**
	 * These colors all use the opaque 0xFF alpha byte.
	 */
	public static final int COLOR_WHITE            = 0xFFFFFFFF;
	public static final int COLOR_MEDIUMGREEN      = 0xFF00BB00;
	public static final int COLOR_DEEPMIDNIGHTBLUE = 0xFF06063D; 
	public static final int COLOR_RED              = 0xFFFF0000;
	public static final int COLOR_LIGHTORANGE      = 0xFFFFD283;
	public static final int COLOR_GREEN            = 0xFF00FF00;
	
	public static final String HOLESETUPKEY_PARDICT      = "ParDict";
	public static final String HOLESETUPKEY_OUTFIELD     = "Out";
	public static final String HOLESETUPKEY_INFIELD      = "In";
	public static final String HOLESETUPKEY_TOTALFIELD   = "Total";
	public static final String HOLESETUPKEY_HANDICAPDICT = "HandicapDict";
	public static final String HOLESETUPKEY_YARDSDICT    = "YardsDict";

	public static final int HOLESETUP_HOLEWIDTH            = 38;
	/**
	 * In/out columns are 10 units wider than hole columns, 48 against 38.
	 */
	public static final int HOLESETUP_INOUTWIDTH           = 48;
	public static final int HOLESETUP_ROWHEIGHT            = 30;
	public static final int HOLESETUP_HORIZONTALSPACING    = 2;
	public static final int HOLESETUP_VERTICALSPACING      = 1;
	public static final int HOLESETUP_LABELFONTSIZE        = 13;
	public static final String HOLESETUP_LABELFONTNAME     = DEFAULTFONTNAME;
	public static final int HOLESETUP_DATAFONTSIZE         = 15;
	/**
	 * This is a literal that happens to equal DEFAULTFONTNAME. Changing DEFAULTFONTNAME moves
	 * HOLESETUP_LABELFONTNAME but not this field.
	 */
	public static final String HOLESETUP_DATAFONTNAME      = "Helvetica";
	/**
	 * These reuse COLOR_SILVER and COLOR_DEEPMIDNIGHTBLUE, both declared earlier. Java rejects a
	 * simple-name reference to a static field declared later in the same class's initializers, so
	 * any reordering must keep the colors above this line.
	 */
	public static final int HOLESETUP_DATABGCOLOR          = COLOR_SILVER;
	public static final int HOLESETUP_DATAFONTCOLOR        = COLOR_DEEPMIDNIGHTBLUE;

    public static final String NOTIF_HOLESETUPDATACHANGED = "HoleSetupDataChanged";
    public static final String NOTIF_HOLESETUPDATADONEEDITING = "HoleSetupDataDoneEditing";
    public static final String NOTIF_HOLESETUPDATAFIELDENTERED = "HoleSetupDataFieldEntered";

    public static final String MRPTRESULTKEY      = "Result";
	/**
	 * "OK" is also the value of SEMDATAVALIDATIONSTATUSOK and RSB_MESSAGE_OK, so String.equals
	 * cannot tell these three apart; only where a value was read shows which set it belongs to.
	 */
	public static final String MRPTRESULT_OK      = "OK";
	public static final String MRPTRESULT_INVALIDCRITERIA = "INVALID CRITERIA";
	public static final String MRPTGOLFERLISTKEY      = "GolferList";
	public static final String MRPTSUMMARYKEY         = "Summary";
	public static final String MRPTDETAILKEY          = "Detail";
	public static final String MRPTPERGOLFERDICTKEY   = "PerGolferDict";
	
	public static final String MATCHSETTINGSKEY_GIVING    = "GivingGolfer";
	public static final String MATCHSETTINGSKEY_RECEIVING = "ReceivingGolfer";

	public static final String HOLESTATUSDICTKEY_BBB        = "BBB";
    public static final String HOLESTATUSDICTKEY_SCORES     = "Scores";
    
    /**
     * "Missing" is a prefix of "Missing Score", so a startsWith test for the first would also
     * match the second; equals keeps the four statuses apart.
     */
    public static final String SEMDATAVALIDATIONSTATUSMISSINGEVENT = "Missing";
	public static final String SEMDATAVALIDATIONSTATUSNONE         = "None";
	public static final String SEMDATAVALIDATIONSTATUSOK           = "OK";
	public static final String SEMDATAVALIDATIONSTATUSMISSINGSCORE = "Missing Score";
	
	public static final String RSB_MESSAGE_OK = "OK";

	public static final String GOLFER_SEGUESHOWDETAIL = "ShowGolferDetail";
	/**
	 * Holds -99999, a negative number, so it can never equal a non-negative index or id.
	 */
	public static final int NOSELECTION = -99999;
	public static final int REQUEST_GOLFERDETAIL        = 0;
	public static final int REQUEST_IMPORTDB            = 1;
	public static final int REQUEST_DBMACTION           = 2;
	public static final int REQUEST_COURSEDETAIL        = 3;
	public static final int REQUEST_SETUPTEES           = 4;
	public static final int REQUEST_COPYTEE             = 5;
	public static final int REQUEST_SELECTROUND         = 6;
	public static final int REQUEST_SELECTCOURSE        = 7;
	public static final int REQUEST_SELECTGOLFERS       = 8;
	public static final int REQUEST_SETUPBBB            = 9;
	public static final int REQUEST_SETUPMATCHESSUMMARY = 10;
	public static final int REQUEST_SETUPNEWMATCH       = 11;
	public static final int REQUEST_SETUPEXISTINGMATCH  = 12;
	public static final int REQUEST_SETUPNEWROUND       = 13;	
	public static final int REQUEST_SETTIMES            = 14;	
	public static final int REQUEST_SCOREENTRY          = 15;
	public static final int REQUEST_COMPLETION          = 16;
	public static final int REQUEST_SCORECARD           = 17;
	/**
	 * Codes 18 and 19 are declared after 20; together the request codes cover 0 through 20, each
	 * used once, so a new code needs a number outside that range to stay distinct.
	 */
	public static final int REQUEST_ROUNDSETTINGS       = 20;
	public static final int REQUEST_SELECTDRIVER        = 18;
	public static final int REQUEST_UPGRADEDB           = 19;

	public static final String RELEASENOTES_FILENAME    = "releasenotes.txt";

	public static final int  PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
	
}
