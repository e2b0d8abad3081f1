/*
 * Builds a new golf round from the RDRound passed in as the "ROUND" extra, leading the user
 * through date, course, golfers, BBB, matches, auto bet and driver steps. Most step buttons open a
 * picker activity or dialog. The result comes back in onActivityResult, which takes the returned
 * round and runs a check method that updates the matching is...Setup flag. setButtonStates then
 * recomputes every button's state from those flags, so the flags are the single source of what is
 * enabled. Cancelling a step calls an undo method that resets that part of the round and its flag.
 * Save needs both course and golfers, runs setupNewRound on a worker thread, and then finishes
 * with RESULT_OK.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Registered as the listener for every round setup button, so onRSBClicked and onRSBCancelClicked
 * tell buttons apart by getButtonType, not by the field they are stored in.
 */
public class ActivityRoundSetup extends Activity
                                implements RDRoundSetupButton.OnRSBActionListener {
    //region Member variables
    private MyDB dbHelper;

    private RDTopButtons topButtons;

    // Round setup buttons
    private RDRoundSetupButton rsbDate;
    private RDRoundSetupButton rsbCourse;
    private RDRoundSetupButton rsbGolfers;
    private RDRoundSetupButton rsbBBB;
    private RDRoundSetupButton rsbMatches;
    private RDRoundSetupButton rsbAutoBet;
    private RDRoundSetupButton rsbDriver;

    // Activity indicator
    private RDActivityIndicator2 actInd;

    // Date dialog
    private int mYear, mMonth, mDay;
    
    /**
     * The round under construction. It is reassigned from the "ROUND" extra of most child results,
     * so read it through this field after any child activity returns rather than keeping an older
     * reference.
     */
    private RDRound             myRound;
    
    // Round setup status
    private boolean             isDateSetup;
    private boolean             isCourseSetup;
    private boolean             isGolfersSetup;
    private boolean             isBBBSetup;
    private boolean             isMatchesSetup;
    private boolean             isDriverSetup;

    // True while the background save is running
    private boolean             isSaving;
    
    /**
     * Holds -99999 until the course picker returns a default tee. It is passed to the golfer
     * picker and written into golfers whose tee id is not positive.
     */
    private int                 defaultTeeId;

    private RDProgramSettings pgmSettings;

    private Vibrator vibe;

    // Maximum number of golfers in a round
    private final int MAXGOLFERS = 5;
    //endregion
    
    //region Go to previous activity
    @Override
    public void onBackPressed() {
        // Disable back button
    }
    //endregion
    
    //region Program Setup stuff
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSetup();
    }
    
    /**
     * Expects the launching intent to carry "ROUND", since buildNewRound dereferences it.
     * buildNewRound must run last because it writes to the views looked up in setupButtons.
     */
    private void doSetup() {
        // Code below checks if device supports physical menu key and if so hides the action bar
        if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            // Android requires window features to be requested before setContentView, so this
            // block has to stay above the layout inflation.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_round_setup);

        // Read program settings
        pgmSettings = RDProgramSettings.getInstance(this);

        // The database is chosen by the name stored in program settings, so pgmSettings must be
        // read first.
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Get round object
        myRound = (RDRound) getIntent().getSerializableExtra("ROUND");

        setupActivityIndicator();

        // Top buttons stuff
        setupTopButtons();

        // Create elements of activity
        setupButtons();
        
        // Build new round
        buildNewRound();
    }

    /**
     * The indicator stays hidden until saveData shows it for the background save.
     */
    private void setupActivityIndicator() {
        this.actInd = (RDActivityIndicator2) findViewById(R.id.aiRoundSetup);
        this.actInd.setAnimationDuration(1000);
        this.actInd.setVisibility(View.INVISIBLE);
        this.actInd.setMessage("Configuring new round...");
    }

    /**
     * Only Cancel and Save do anything on this screen; Add, Delete and Copy are left empty.
     */
    private void setupTopButtons() {
        topButtons = (RDTopButtons) findViewById(R.id.rdtbRoundSetup);
        topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
            @Override
            public void onAddClicked() {
                // Do nothing
            }

            @Override
            public void onCancelClicked() {
                closeActivity(RESULT_CANCELED);
            }

            @Override
            public void onDeleteClicked() {
                // Do nothing
            }

            @Override
            public void onSaveClicked() {
                saveData();
            }

            @Override
            public void onCopyClicked() {
                // Do nothing
            }
        });
    }
    
    /**
     * The states set here for Date and Driver are provisional, because buildNewRound calls
     * setButtonStates right after and that overwrites the state of every button.
     */
    private void setupButtons() {
        // Round Date
        rsbDate = (RDRoundSetupButton) findViewById(R.id.rdrsbDate);
        rsbDate.setTitle(RDFunctions.currentDateStr("MM/dd/yyyy"));
        rsbDate.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
        
        // Course
        rsbCourse = (RDRoundSetupButton) findViewById(R.id.rdrsbCourse);

        // Golfers
        rsbGolfers = (RDRoundSetupButton) findViewById(R.id.rdrsbGolfers);

        // BBB Setup
        rsbBBB = (RDRoundSetupButton) findViewById(R.id.rdrsbBBB);

        // Match Setup
        rsbMatches = (RDRoundSetupButton) findViewById(R.id.rdrsbMatches);

        // Auto Bet Setup
        rsbAutoBet = (RDRoundSetupButton) findViewById(R.id.rdrsbAutoBetSetup);
        
        // Register listener for round setup buttons
        rsbDate.setOnRSBActionListener(this);
        rsbCourse.setOnRSBActionListener(this);
        rsbGolfers.setOnRSBActionListener(this);
        rsbBBB.setOnRSBActionListener(this);
        rsbMatches.setOnRSBActionListener(this);
        rsbAutoBet.setOnRSBActionListener(this);

        // Driver
        rsbDriver = (RDRoundSetupButton) findViewById(R.id.rdrsbDriver);
        rsbDriver.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
        rsbDriver.setOnRSBActionListener(this);
    }
    //endregion
    
    private void buildNewRound() {
        // Set date
        myRound.setRoundDate(RDFunctions.currentDateStr("yyyy-MM-dd"));
        
        // Player settings
        defaultTeeId=-99999;

        // BBB settings
        this.setBBBSettingsToDefaults();

        // Date
        rsbDate.setTitle(RDFunctions.convertDateFormat(myRound.getRoundDate(), "yyyy-MM-dd", "MM/dd/yyyy"));
        
        // Setup completion status
        isDateSetup=true;
        // The date always counts as set because it defaults to today, while every other step
        // starts undone.
        isCourseSetup = false;
        isGolfersSetup = false;
        isBBBSetup = false;
        isMatchesSetup = false;
        isDriverSetup = false;
        
        // With only the date set, this leaves Course as NeedsSetup, Golfers as NotAvailable, and
        // Driver as NeedsSetup.
        setButtonStates();
    }

    /**
     * Derives each button's state purely from the flags and the golfer count, so it is safe to
     * call after any change. For example, with course and golfers set, three golfers, and neither
     * BBB nor matches set, the result is Course SetupCannotChange, Golfers SetupCanChange, AutoBet
     * NeedsSetup, and both BBB and Matches NeedsSetup.
     */
    private void setButtonStates() {
        // Date Button
        if (isDateSetup) {
            rsbDate.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
        } else {
            rsbDate.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
        }

        // BBB and Matches buttons
        rsbBBB.setButtonState(RDTRoundSetupButtonState.NotAvailable);
        // BBB, Matches and AutoBet default to NotAvailable here and are raised below only once
        // both course and golfers are set.
        rsbMatches.setButtonState(RDTRoundSetupButtonState.NotAvailable);
        rsbAutoBet.setButtonState(RDTRoundSetupButtonState.NotAvailable);

        // Driver button
        if (isDriverSetup) {
            rsbDriver.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
        } else {
            rsbDriver.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
        }

        // Course and Golfers-related setup buttons
        if (isCourseSetup) {
            if (isGolfersSetup) {
                // Once golfers are chosen the course is locked, and it unlocks again only if the
                // golfers step is cancelled.
                rsbCourse.setButtonState(RDTRoundSetupButtonState.SetupCannotChange);
                rsbAutoBet.setButtonState(RDTRoundSetupButtonState.NeedsSetup);

                // Once BBB or matches is set, the golfer list is locked as well.
                if (isBBBSetup || isMatchesSetup) {
                    rsbGolfers.setButtonState(RDTRoundSetupButtonState.SetupCannotChange);

                    // BBB button
                    int numGolfers = myRound.getRoundGolfers().size();
                    // In this branch BBB becomes NotAvailable with one golfer even if isBBBSetup
                    // is true, while Matches still follows its own flag.
                    if (numGolfers <= 1) {
                        rsbBBB.setButtonState(RDTRoundSetupButtonState.NotAvailable);
                    } else {
                        if (isBBBSetup) {
                            rsbBBB.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
                        } else {
                            rsbBBB.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
                        }
                    }

                    // Matches button
                    if (isMatchesSetup) {
                        rsbMatches.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
                    } else {
                        rsbMatches.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
                    }
                } else {
                    rsbGolfers.setButtonState(RDTRoundSetupButtonState.SetupCanChange);

                    // With a single golfer, BBB and Matches keep the NotAvailable state set at the
                    // top of the method.
                    if (myRound.getRoundGolfers().size() > 1) {
                        rsbBBB.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
                        rsbMatches.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
                    }
                }
            } else {
                rsbCourse.setButtonState(RDTRoundSetupButtonState.SetupCanChange);
                rsbGolfers.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
            }
        } else {
            rsbCourse.setButtonState(RDTRoundSetupButtonState.NeedsSetup);
            rsbGolfers.setButtonState(RDTRoundSetupButtonState.NotAvailable);
        }

    }

    /**
     * isDateSetup never changes after buildNewRound, so this only refreshes the button states.
     */
    private void checkDateSetup() {
        setButtonStates();
    }

    private void checkCourseSetup() {
        // The course counts as set only with a non-negative course id and positive starting hole
        // and hole count. The -99999 written by undoCourseSetup fails the first test.
        if (myRound.getCourseId() < 0 || myRound.getStartingHole() <= 0 || myRound.getNumHolesPlayed() <= 0) {
			isCourseSetup=false;
		} else {
			isCourseSetup=true;
		}
		
        setButtonStates();
    }
	
    private void checkGolfersSetup() {
		// Any non-empty golfer list counts as set; the cap on the number of golfers is left to the
		// picker through MAXSELECTED.
		if (myRound.getRoundGolfers().size() > 0) {
			isGolfersSetup = true;
			
			// Setup golfers button title
            String strVal = "";
			// Each golfer is loaded from the database by id to get a display name. The names are
			// joined with ", ", so three golfers produce three names separated by two commas.
			int numGolfers = myRound.getRoundGolfers().size();
			for (int golferNum = 0; golferNum < numGolfers; golferNum++) {
				RDRoundGolfer rg = (RDRoundGolfer) myRound.getRoundGolfers().get(golferNum);
				RDGolfer golfer = new RDGolfer(dbHelper, rg.getGolferId());
				
				if (strVal.length() == 0) {
					strVal=golfer.firstNameLastInitial();
				} else {
					strVal=strVal + ", " + golfer.firstNameLastInitial();
				}
			}
			rsbGolfers.setTitle(strVal);
		} else {
			// The button title keeps the previous text when the list is empty.
			isGolfersSetup = false;
		}
		
        setButtonStates();
	}

    /**
     * -99999 is the "no driver" value, matching what undoDriverSetup writes and the default used
     * for the SELECTEDGOLFER extra.
     */
    private void checkDriverSetup() {
        if (myRound.getDriver() != -99999) {
            isDriverSetup = true;
        } else {
            isDriverSetup = false;
        }

        if (isDriverSetup) {
            rsbDriver.setTitle(RDGolfer.readGolferName(dbHelper, myRound.getDriver()));
        } else {
            // Driver not selected. See if we have a Golfer who has been picked as the driver from
            // the ActivitySelectGolfers activity. If so, default to that golfer
            int numGolfers = myRound.getRoundGolfers().size();
            if (numGolfers > 0) {
                int golferNum = 0;
                // Stops at the first golfer flagged as driver. golferNum only advances on a miss,
                // and the loop ends once isDriverSetup becomes true.
                while (golferNum < numGolfers && !isDriverSetup) {
                    RDRoundGolfer rg = (RDRoundGolfer) myRound.getRoundGolfers().get(golferNum);
                    if (rg.isDriver()) {
                        myRound.setDriver(rg.getGolferId());
                        isDriverSetup = true;

                        RDGolfer golfer = new RDGolfer(dbHelper, rg.getGolferId());
                        rsbDriver.setTitle(golfer.firstNameLastInitial());
                    } else {
                        golferNum += 1;
                    }
                }
            }
        }

        // Setup button states
        setButtonStates();
    }

    /**
     * Replaces the round's BBB settings with a freshly built default set read from the database.
     */
    private void setBBBSettingsToDefaults() {
        myRound.setBBBSettingsDict(RDBBBSettings.buildNewBBBSettingsDict(dbHelper));
    }

    /**
     * The auto bet path resets BBB settings to the defaults, marks every golfer as playing BBB,
     * and sets the flag without checking how many golfers there are.
     */
    private void setupAutoBBB() {
        setBBBSettingsToDefaults();

        // Now go through roundGolfers and set playsBBB to true
        int maxIndex = myRound.getRoundGolfers().size() ;
        for (int index = 0; index < maxIndex; index++) {
            RDRoundGolfer rg = (RDRoundGolfer) myRound.getRoundGolfers().get(index);
            rg.setPlayBBB(true);
        }

        // Set isBBBSetup
        this.isBBBSetup = true;
        setButtonStates();
    }

    private void setupAutoMatches() {
        // Match settings are generated from the golfer list, the starting hole, the number of
        // holes played, and the total hole count of the selected course.
        myRound.setMatchesSettings(RDMatchSettings.nextMatchSettingsArray(dbHelper,
                myRound.getRoundGolfers(),
                myRound.getStartingHole(),
                myRound.getNumHolesPlayed(),
                RDCourse.numHolesOnCourse(dbHelper, myRound.getCourseId())));

        // The flag is set only when at least one match was generated. Otherwise Matches keeps its
        // current state and the previous button states stay as they were.
        if (myRound.getMatchesSettings().size() > 0) {
            // Set isMatchesSetup
            this.isMatchesSetup = true;
            setButtonStates();
        }
    }

    /**
     * A tee id of zero or less counts as unset. If no default tee came back from the course
     * picker, such golfers receive -99999.
     */
    private void setRoundGolfersDefaultTee() {
        // Give every golfer without a tee the default tee
        int maxIndex = myRound.getRoundGolfers().size() ;
        for (int index = 0; index < maxIndex; index++) {
            RDRoundGolfer rg = (RDRoundGolfer) myRound.getRoundGolfers().get(index);
            if (rg.getTeeId() <= 0) {
                rg.setTeeId(defaultTeeId);
            }
        }
    }

    /**
     * Restores the starting hole to 1 and holes played to 18, so only the -99999 course id keeps
     * checkCourseSetup from treating the course as set.
     */
    private void undoCourseSetup() {
        // Reset course to none selected
        myRound.setCourseId(-99999);
        myRound.setStartingHole(1);
        myRound.setNumHolesPlayed(18);
        myRound.setCartNum("");

        this.isCourseSetup = false;
        setButtonStates();
    }

    /**
     * Empties the round's golfer list in place rather than replacing it.
     */
    private void undoGolfersSetup() {
        // Reset roundGolfers array
        myRound.getRoundGolfers().clear();

        this.isGolfersSetup = false;
        setButtonStates();
    }

    /**
     * Keeps the BBB settings dictionary and only clears each golfer's playsBBB flag.
     */
    private void undoBBBSetup() {
        // Turn off the playsBBB flag in all roundGolfers instances
        Iterator<RDRoundGolfer> iterRG = myRound.getRoundGolfers().iterator();

        while (iterRG.hasNext()) {
            RDRoundGolfer rg = iterRG.next();
            rg.setPlayBBB(false);
        }
        this.isBBBSetup = false;
        setButtonStates();
    }

    /**
     * Empties the existing match settings list in place.
     */
    private void undoMatchesSetup() {
        // Reset matchesSettings array
        myRound.getMatchesSettings().clear();

        this.isMatchesSetup = false;
        setButtonStates();
    }

    /**
     * Writing -99999 lets a later checkDriverSetup fall back to a golfer flagged as driver.
     */
    private void undoDriverSetup() {
        myRound.setDriver(-99999);
        this.isDriverSetup = false;
        setButtonStates();
    }

    //region OnCreateOptionsMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_round_setup, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean rtnVal = true;
        
        // The driver menu item shares doSelectDriver with the Driver button; every other item goes
        // to the default handling.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_select_driver:
                doSelectDriver();
                break;
            default:
                rtnVal = super.onOptionsItemSelected(item);
        }
        
        return rtnVal;
    }

    /**
     * Reuses the golfer picker, limited to one selection with no tee button. The result is read
     * back as the "SELECTEDGOLFER" extra under REQUEST_SELECTDRIVER.
     */
    private void doSelectDriver() {
        Intent intent = new Intent(this, ActivitySelectGolfers.class);
        intent.putExtra("ROUND", myRound);
        intent.putExtra("MAXSELECTED", 1);
        intent.putExtra("SHOWTEECOLORBUTTON", false);
        intent.putExtra("DEFAULTTEEID", -99999);
        startActivityForResult(intent, RDConstants.REQUEST_SELECTDRIVER);
    }
    //endregion

    @Override
    public void onRSBClicked(String pString, RDRoundSetupButton pRSB) {
        // The button passes "OK" when the tap should act. Any other string is shown to the user in
        // an alert, and no step runs.
        if (pString.equals("OK")) {
            switch (pRSB.getButtonType()) {
                case Date:
                    dateButtonTapped();
                    break;
                case Course:
                    courseButtonTapped();
                    break;
                case Golfers:
                    golfersButtonTapped();
                    break;
                case BBB:
                    bbbButtonTapped();
                    break;
                case Matches:
                    matchesButtonTapped();
                    break;
                // Auto bet setup runs BBB first and then matches, and each of them refreshes the
                // button states on its own.
                case AutoBetSetup:
                    setupAutoBBB();
                    setupAutoMatches();
                    break;
                case Driver:
                    driverButtonTapped();
                    break;
                default:
                    break;
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("");
            alert.setMessage(pString);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Do nothing
                }
            });

            alert.show();
        }
    }

    @Override
    public void onRSBCancelClicked(RDRoundSetupButton pRSB) {
        // Date and AutoBet have no undo; the date stays at its current value.
        switch (pRSB.getButtonType()) {
            case Date:
                break;
            case Course:
                undoCourseSetup();
                break;
            case Golfers:
                undoGolfersSetup();
                break;
            case BBB:
                undoBBBSetup();
                break;
            case Matches:
                undoMatchesSetup();
                break;
            case AutoBetSetup:
                break;
            case Driver:
                undoDriverSetup();
                break;
            default:
                break;
        }
    }

    // Date dialog listeners
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        // monthOfYear is zero-based like Calendar.MONTH, so it can be passed straight to
        // Calendar.set in updateRoundDate.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            updateRoundDate();
        }
    };

    /**
     * Seeds the picker with the round's stored yyyy-MM-dd date, so the dialog opens on the current
     * choice rather than on today.
     */
    private void dateButtonTapped() {
        Date myDate = RDFunctions.dateFromString(myRound.getRoundDate(),
                "yyyy-MM-dd");

        Calendar cal = Calendar
                .getInstance(Locale.getDefault());
        cal.setTime(myDate);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        // Bring up date picker dialog
        DatePickerDialog dpd = new DatePickerDialog(this, dateSetListener,
                mYear, mMonth, mDay);
        dpd.show();
    }

    private void courseButtonTapped() {
        Intent gIntent = new Intent(this, ActivitySelectCourse.class);
		gIntent.putExtra("ROUND", myRound);
		startActivityForResult(gIntent, RDConstants.REQUEST_SELECTCOURSE);
    }

    private void golfersButtonTapped() {
        setRoundGolfersDefaultTee();

        Intent intent = new Intent(this, ActivitySelectGolfers.class);
        intent.putExtra("ROUND", myRound);
        intent.putExtra("MAXSELECTED", MAXGOLFERS);
        intent.putExtra("SHOWTEECOLORBUTTON", true);
        intent.putExtra("DEFAULTTEEID", defaultTeeId);
        startActivityForResult(intent, RDConstants.REQUEST_SELECTGOLFERS);
    }

    private void bbbButtonTapped() {
        // Bring up activity
		Intent intent = new Intent(this, ActivitySetupBBB.class);
        intent.putExtra("ROUND", myRound);
        intent.putExtra("BBBSETUPMODE", RDTBBBSetupMode.NewRoundSetup);
        startActivityForResult(intent, RDConstants.REQUEST_SETUPBBB);
    }

    private void matchesButtonTapped() {
        // Bring up activity
		Intent intent = new Intent(this, ActivitySetupMatchesSummary.class);
        intent.putExtra("ROUND", myRound);
        startActivityForResult(intent, RDConstants.REQUEST_SETUPMATCHESSUMMARY);
    }

    private void driverButtonTapped() {
        doSelectDriver();
    }

    private void updateRoundDate() {
        Calendar cal = Calendar
                .getInstance(Locale.getDefault());
        // Calendar.set changes only year, month and day; the time of day does not matter because
        // only the date is formatted.
        cal.set(mYear, mMonth, mDay);

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());

        myRound.setRoundDate(sdf.format(cal.getTime()));

        // The date is stored as yyyy-MM-dd but shown as MM/dd/yyyy, the same conversion
        // buildNewRound uses.
        this.rsbDate.setTitle(RDFunctions.convertDateFormat(myRound.getRoundDate(), "yyyy-MM-dd", "MM/dd/yyyy"));

        checkDateSetup();
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled child changes nothing, because the round and flags it might have returned
        // are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

		switch (requestCode) {

            // Course selected
            case RDConstants.REQUEST_SELECTCOURSE: {
                // The course picker returns the updated round plus the course's default tee, which
                // is later given to golfers without a tee.
                myRound = (RDRound) data.getSerializableExtra("ROUND");
                defaultTeeId = data.getIntExtra("DEFAULTTEEID", -99999);

                rsbCourse.setTitle(RDCourse.courseName(dbHelper, myRound.getCourseId()));

                checkCourseSetup();
                break;
            }

            // Golfers selected
            case RDConstants.REQUEST_SELECTGOLFERS: {
                myRound = (RDRound) data.getSerializableExtra("ROUND");
                // The driver check must follow the golfer check, because a golfer flagged as
                // driver in the picker becomes the default driver.
                checkGolfersSetup();
                checkDriverSetup();
                break;
            }

            // Driver selected
            case RDConstants.REQUEST_SELECTDRIVER: {
                // If the extra is missing, -99999 leaves the driver unset, and checkDriverSetup
                // then falls back to a golfer flagged as driver.
                myRound.setDriver(data.getIntExtra("SELECTEDGOLFER", -99999));
                checkDriverSetup();
                break;
            }

            // BBB setup done
            case RDConstants.REQUEST_SETUPBBB:
                // Any OK return from the BBB screen marks BBB as set, whatever settings it
                // returned.
                myRound = (RDRound) data.getSerializableExtra("ROUND");

                // Setup isBBBSetup flag
                this.isBBBSetup = true;
                setButtonStates();
                break;

            // Matches setup done
            case RDConstants.REQUEST_SETUPMATCHESSUMMARY:
                myRound = (RDRound) data.getSerializableExtra("ROUND");

                // Setup isMatchesSetup flag
                this.isMatchesSetup = true;
                setButtonStates();
                break;
        }
	}
    
    private void saveData() {

        // This guard stops a second Save tap from starting another save thread; the flag is never
        // cleared because a successful save finishes the activity.
        if (isSaving) {
            return;
        }

        // Course and golfers are the only steps required; date and driver are not checked here.
        if (isCourseSetup && isGolfersSetup) {
            isSaving = true;
            // OK, bring up the activity indicator while we save the round.
            actInd.setVisibility(View.VISIBLE);
            actInd.startAnimating();

            Thread backgroundThread = new Thread(new Runnable() {
                public void run() {
                    // setupNewRound runs on the worker thread, so view changes are posted back
                    // with runOnUiThread.
                    myRound.setupNewRound(dbHelper);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Turn off activity indicator and close activity
                            actInd.setVisibility(View.INVISIBLE);
                            actInd.stopAnimating();

                            // Closing happens only after setupNewRound returns, so the caller
                            // receives RESULT_OK with the round already set up.
                            closeActivity(RESULT_OK);
                        }
                    });
                }
            });
            backgroundThread.start();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("");
            alert.setMessage("You must select the Course and at least one golfer before starting the round");

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Do nothing
                }
            });

            alert.show();
        }
    }

    /**
     * Sets the result code for the caller, with no data intent, and then finishes this screen.
     */
    private void closeActivity(int pResult) {
		setResult(pResult);
		finish();
	}
}
