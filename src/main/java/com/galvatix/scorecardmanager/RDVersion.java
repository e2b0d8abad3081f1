/*
 * Gathers the values shown as version information, once, at construction. The version name comes
 * from the package manager, the build date from the timestamp of the classes.dex entry in the
 * installed APK, and the database schema from program settings. The getters return these stored
 * strings without looking them up again, so a changed schema needs a new instance.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RDVersion {

    //region MEMBER VARIABLES
    private String mVersionNum;
    /**
     * Starting with empty strings makes the getters return "" rather than null when a lookup
     * fails.
     */
    private String mBuildNum = new String("");
    private String mBuildDate = new String("");
    private String mDBSchema = new String("");

    private Context mContext;
    private RDProgramSettings pgmSettings;
    //endregion

    //region CONSTRUCTORS
    public RDVersion(Context pContext) {
        mContext = pContext;

        doSetup();
    }
    //endregion

    //region SETUP ROUTINES
    private void doSetup() {

        pgmSettings = RDProgramSettings.getInstance(mContext);

        findVersionNum();
        findBuildDate();
        findDBSchema();

    }

    private void findVersionNum() {

        PackageManager mgr = mContext.getPackageManager();
        String pkg = mContext.getPackageName();
        // Cleared before the lookup, so a missing package leaves an empty version rather than
        // null.
        mVersionNum = "";

        try {
            final PackageInfo info = mgr.getPackageInfo(pkg, 0);
            mVersionNum = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    // build date is taken from the timestamp of classes.dex inside the installed APK
    private void findBuildDate() {

        // Any failure here, including a missing classes.dex entry, is swallowed and leaves
        // mBuildDate empty (null made About's RDTextView throw).
        try {
            PackageManager mgr = mContext.getPackageManager();
            String pkg = mContext.getPackageName();
            ApplicationInfo appInfo = mgr.getApplicationInfo(pkg, 0);
            ZipFile zf = new ZipFile(appInfo.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            // getEntry returns null when there is no classes.dex entry, and getTime then throws;
            // the catch below absorbs that.
            long time = ze.getTime();
            // Formats the date as month/day/year with 24-hour time, in the device's default time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date myDate = new java.util.Date(time);
            String myDateStr = formatter.format(myDate);
            mBuildDate = myDateStr;
            zf.close();
        } catch (Exception e) {};

    }

    private void findDBSchema() {

        mDBSchema = pgmSettings.getCurrentDBSchema();

    }
    //endregion

    //region GETTERS
    public String getVersionNum(boolean pWithV) {

        // True puts a lowercase v in front of the versionName from the package manager.
        if (pWithV) {
            return "v" + mVersionNum;
        } else {
            return mVersionNum;
        }

    }

    public String getBuildDate() {
        return mBuildDate;
    }

    public String getDBSchema() {
        return mDBSchema;
    }
    //endregion
}
