/*
 * Builds a vertical score-entry panel for one hole. A centered data row holds a score line matrix
 * and, when any golfer plays BBB, a radio button set; a score keyboard sits below that row. Both
 * construction and loadData run doSetup, which creates each child on the first pass and afterwards
 * cleans up and reloads the existing children in place. Keyboard clicks go to the line matrix, and
 * focus, score and BBB changes from the children go out to a single RDScoreEntryModuleListener.
 * Par is read from the database for the course's default tee and falls back to 4 when there is no
 * database.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDScoreEntryModule extends LinearLayout implements RDScoreEntryLineMatrixListener, RDSEMKeyboard.OnSEMKBClickListener, RDBBBRadioButtonSet.OnBBBRBSClickedListener, Serializable {
	private static final long serialVersionUID = -3813203660608466772L;
	private Context mContext;
	private MyDB mDBHelper;
	private int mHoleNum;
	private int mCourseId;
	private ArrayList<RDRoundGolfer> mRoundGolfers;
	private HashMap<Integer, RDBBBResults> mBBBResultsHoleDict;
	private HashMap<Integer, RDScore> mScoresDict;
	private int mPar;
	private float mLineSpacing;
	private float mColumnSpacing;
	private float mLineHeight;
	private boolean mReadOnly;
	private RDRound mRound;
	
	private LinearLayout mDataContainer;
	private RDBBBRadioButtonSet mRBSet;
	private RDSEMKeyboard mSEKeyboard;
	private RDSEMScoreEntryLineMatrix mSELineMatrix;
	
	private RDScoreEntryModuleListener rdScoreEntryModuleListener = null;
	
	private final int KEYBOARD_ID = 3;
	
	/**
	 * setupDefaults has to run before doSetup because the child views are built from the field
	 * values it sets.
	 */
	public RDScoreEntryModule(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		mContext = context;
		setupDefaults();
		inflateXml();
		getAttributes(attrs);
		doSetup();
	}
	
	/**
	 * The delegated constructor has already built the children from defaults, with no scores
	 * dictionary and no golfers. setupDefaults then resets the fields, and loadData rebuilds the
	 * children from the real data, so doSetup runs twice on this path.
	 */
	public RDScoreEntryModule(Context context, MyDB dbHelper, int holeNum, int courseId, ArrayList<RDRoundGolfer> roundGolfers, HashMap<Integer, RDBBBResults> bbbResultsHoleDict, HashMap<Integer, RDScore> scoresDict, boolean readOnly, RDRound round) {
		this(context, null, 0);
		setupDefaults();
		loadData(dbHelper, holeNum, courseId, roundGolfers, bbbResultsHoleDict, scoresDict, readOnly, round);
	}
				          				
	public RDScoreEntryModule(Context context) {
		this(context, null, 0);
	}

	public RDScoreEntryModule(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Fills neutral defaults such as hole 1, course 1 and par 4. Inside the layout editor, fixed
	 * values replace the dimension resources. mScoresDict is not touched here, so it stays null
	 * until loadData or setScoresDict sets it.
	 */
	private void setupDefaults() {
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		mDBHelper = null;
		mHoleNum = 1;
		mCourseId = 1;
		mReadOnly = false;
		mRoundGolfers = new ArrayList<RDRoundGolfer>();
		mRound = null;
		mBBBResultsHoleDict = new HashMap<Integer, RDBBBResults>();
		mPar = 4;
		if (isInEditMode()) {
			mLineSpacing = 8;
			mColumnSpacing = 8;
			mLineHeight = 26;
		} else {
			Resources res = mContext.getResources();
			mLineSpacing = res.getDimension(R.dimen.sem_line_spacing);
			mColumnSpacing = res.getDimension(R.dimen.sem_column_spacing);
			mLineHeight = res.getDimension(R.dimen.sem_line_height);
		}
	}
	
	private void inflateXml() {
	}
	
	private void getAttributes(AttributeSet attrs) {
	}
	
	/**
	 * Order matters here. The container must exist before the line matrix and radio buttons are
	 * added to it. The keyboard is added to this view after the container, so it lays out below
	 * it.
	 */
	private void doSetup() {
		setupDataContainer();
		setupScoreEntryLines();
		setupRadioButtons();
		setupKeyboard();
		layoutObjects();
	}
	
	/**
	 * The lists and maps are stored by reference, so later changes the caller makes to them are
	 * seen here. Par is recomputed on every call. For example, with a null dbHelper, mPar becomes
	 * 4 whatever hole is passed.
	 */
	public void loadData(MyDB dbHelper, int holeNum, int courseId, ArrayList<RDRoundGolfer> roundGolfers, HashMap<Integer, RDBBBResults> bbbResultsHoleDict, HashMap<Integer, RDScore> scoresDict, boolean readOnly, RDRound round) {
		mDBHelper = dbHelper;
		mHoleNum = holeNum;
		mCourseId = courseId;
		mRoundGolfers = roundGolfers;
		mBBBResultsHoleDict = bbbResultsHoleDict;
		mScoresDict = scoresDict;
		mReadOnly = readOnly;
		mRound = round;
		if (mDBHelper != null) {
			// Par comes from the course's default tee, not from the tee of any golfer.
			mPar = RDHole.parForHoleNumTeeId(mDBHelper, mHoleNum, RDCourse.getDefaultTeeId(mDBHelper, mCourseId));
		} else {
			mPar = 4;
		}
		doSetup();
	}
	
	private void setupDataContainer() {
		// The null check makes sure that repeated doSetup calls add only one container.
		if (mDataContainer == null) {
			mDataContainer = new LinearLayout(mContext);
			addView(mDataContainer);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			mDataContainer.setLayoutParams(params);
		}
	}
	
	private void setupScoreEntryLines() {
		if (mSELineMatrix == null) {
			mSELineMatrix = new RDSEMScoreEntryLineMatrix(mContext, mDBHelper, mRoundGolfers, mScoresDict, mHoleNum, mLineSpacing, mLineHeight, mReadOnly, mRound);
			mSELineMatrix.setRDScoreEntryLineMatrixListener(this);
			mDataContainer.addView(mSELineMatrix);
			mSELineMatrix.setId(R.id.score_entry_lines_id);
		} else {
			// An existing matrix is cleaned up and reloaded in place rather than replaced, so it
			// keeps its id and its position in the container.
			mSELineMatrix.doCleanup();
			mSELineMatrix.loadData(mDBHelper, mRoundGolfers, mScoresDict, mHoleNum, mLineSpacing, mLineHeight, mReadOnly, mRound);
		}
	}
	
	/**
	 * Counts golfers for whom isPlayBBB is true. For example, if 4 golfers are loaded and none
	 * plays BBB, no set is created, mRBSet stays null, and every null check on it in this class
	 * skips the radio buttons.
	 */
	private void setupRadioButtons() {
		int numPlayingBBB = 0;
		Iterator<RDRoundGolfer> iterRG = mRoundGolfers.iterator();
		RDRoundGolfer rg;
		while (iterRG.hasNext()) {
			rg = iterRG.next();
			if (rg.isPlayBBB())
				numPlayingBBB ++;
		}
		
		// A set is created on the first pass that has at least one BBB player. This can be the
		// loadData pass after the empty default pass.
		if (mRBSet == null) {
			if (numPlayingBBB > 0) {
				mRBSet = new RDBBBRadioButtonSet(mContext, mRoundGolfers, mCourseId, mBBBResultsHoleDict, mHoleNum, mReadOnly);
				mRBSet.setOnBBBRBSClickedListener(this);
				mDataContainer.addView(mRBSet);
				mRBSet.setId(R.id.score_entry_radiobuttons_id);
				// After addView the set carries layout params supplied by its LinearLayout parent,
				// which is why the cast works before the margin is changed.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRBSet.getLayoutParams();
				if (isInEditMode())
					params.leftMargin = 10;
				else
					params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.sem_radiobuttons_left_margin);
				mRBSet.setLayoutParams(params);
			}
		} else {
			// If a later load has no BBB players, the existing set is cleaned up but not reloaded,
			// and it stays in the layout.
			mRBSet.doCleanup();
			if (numPlayingBBB > 0)
				mRBSet.loadData(mRoundGolfers, mCourseId, mBBBResultsHoleDict, mHoleNum, mReadOnly);
		}
	}
	
	private void setupKeyboard() {
		// On later calls par and read-only are pushed to the existing keyboard. Read-only changes
		// also reach it through setReadOnly.
		if (mSEKeyboard == null) {
			mSEKeyboard = new RDSEMKeyboard(mContext, mPar, mReadOnly);
			mSEKeyboard.setOnSEMKBClickListener(this);
			addView(mSEKeyboard);
			mSEKeyboard.setId(R.id.score_entry_keyboard_id);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSEKeyboard.getLayoutParams();
			if (isInEditMode())
				params.topMargin = 10;
			else
				params.topMargin = (int) mContext.getResources().getDimension(R.dimen.sem_keyboard_top_margin);
			mSEKeyboard.setLayoutParams(params);
		} else {
			mSEKeyboard.setPar(mPar);
			mSEKeyboard.setReadOnly(mReadOnly);
		}
	}

	private void layoutObjects() {
	}
	
	/**
	 * Because of the && check, the radio set is only asked when the matrix already reports
	 * cleared.
	 */
	public boolean isCleared() {
		boolean cleared = mSELineMatrix.isCleared();
		// the radio button set only exists when someone plays BBB
		if (cleared && mRBSet != null)
			cleared = mRBSet.isCleared();
		return cleared;
	}
	
	/**
	 * lineNum is used as an index into mRoundGolfers as well as the matrix line number, so the tee
	 * id sent to the listener belongs to the golfer at that same index.
	 */
	public void setFocus(int lineNum) {
		mSELineMatrix.setFocus(lineNum);
		if (rdScoreEntryModuleListener != null) {
			RDRoundGolfer rg = mRoundGolfers.get(lineNum);
			rdScoreEntryModuleListener.onSEMGolferFocusDidChange(rg.getTeeId());
		}
	}
	
	public String validateScores() {
		String retVal = "OK";
		// The matrix result is returned as it stands; the initial "OK" is always overwritten.
		retVal = mSELineMatrix.validateScores();
		return retVal;
	}
	
	public String validateNonGreenieEvents() {
		String retVal = "OK";
		// Without a radio set there are no BBB events to check, so "OK" is returned.
		if (mRBSet == null)
			retVal = "OK";
		else
			retVal = mRBSet.validateNonGreenieEvents();
		return retVal;
	}
	
	public String validateGreenieEvent() {
		String retVal = "OK";
		if (mRBSet == null)
			retVal = "OK";
		else
			retVal = mRBSet.validateGreenieEvent();
		return retVal;
	}
	
	public MyDB getDBHelper() {
		return mDBHelper;
	}
	
	public int getHoleNum() {
		return mHoleNum;
	}
	
	public int getCourseId() {
		return mCourseId;
	}
	
	public ArrayList<RDRoundGolfer> getRoundGolfers() {
		return mRoundGolfers;
	}
	
	public HashMap<Integer, RDBBBResults> getBBBResultsHoleDict() {
		return mBBBResultsHoleDict;
	}

	public HashMap<Integer, RDScore> getScoresDict() {
		return mScoresDict;
	}
	
	public int getPar() {
		return mPar;
	}
	
	public float getLineSpacing() {
		return mLineSpacing;
	}
	
	public float getColumnSpacing() {
		return mColumnSpacing;
	}
	
	public float getLineHeight() {
		return mLineHeight;
	}
	
	public boolean isReadOnly() {
		return mReadOnly;
	}

	/**
	 * These setters only store a field and leave the child views alone. loadData overwrites every
	 * value it takes, while line spacing and line height set here are used by the next loadData.
	 */
	public void setDBHelper(MyDB dbHelper) {
		mDBHelper = dbHelper;
	}
	
	public void setHoleNum(int holeNum) {
		mHoleNum = holeNum;
	}
	
	public void setCourseId(int courseId) {
		mCourseId = courseId;
	}
	
	public void setRoundGolfers(ArrayList<RDRoundGolfer> roundGolfers) {
		mRoundGolfers = roundGolfers;
	}
	
	public void setBBBResultsHoleDict(HashMap<Integer, RDBBBResults> bbbResultsHoleDict) {
		mBBBResultsHoleDict = bbbResultsHoleDict;
	}

	public void setScoresDict(HashMap<Integer, RDScore> scoresDict) {
		mScoresDict = scoresDict;
	}
	
	public void setPar(int par) {
		mPar = par;
	}
	
	public void setLineSpacing(float lineSpacing) {
		mLineSpacing = lineSpacing;
	}
	
	public void setColumnSpacing(float columnSpacing) {
		mColumnSpacing = columnSpacing;
	}
	
	public void setLineHeight(float lineHeight) {
		mLineHeight = lineHeight;
	}
	
	/**
	 * Unlike the other setters, this one also pushes the flag to the existing keyboard and radio
	 * set, though not to the line matrix. The keyboard always exists once a constructor has
	 * returned.
	 */
	public void setReadOnly(boolean readOnly) {
		mReadOnly = readOnly;
		mSEKeyboard.setReadOnly(mReadOnly);
		if (mRBSet != null)
			mRBSet.setReadOnly(mReadOnly);
	}

	public void onScoreEntryLineMatrixLineFocused(RDSEMScoreEntryLineMatrix scoreEntryLineMatrix, RDSEMScoreEntryLine scoreEntryLine) {
		if (rdScoreEntryModuleListener != null) {
			rdScoreEntryModuleListener.onSEMGolferFocusDidChange(scoreEntryLine.getTeeId());
		}
	}
	
	/**
	 * The changed line is not passed on. The listener receives null for the line, followed by a
	 * general data-changed call.
	 */
	public void onScoreEntryLineMatrixScoreChanged(RDSEMScoreEntryLineMatrix scoreEntryLineMatrix, RDSEMScoreEntryLine scoreEntryLine) {
		if (rdScoreEntryModuleListener != null) {
			rdScoreEntryModuleListener.onSEMScoreChanged(scoreEntryLineMatrix, null);
			rdScoreEntryModuleListener.onSEMDataChanged();
		}
	}

	/**
	 * Clearing the score lines also clears the BBB selections before listeners are notified.
	 */
	public void onScoreEntryLineMatrixClearClicked(RDSEMScoreEntryLineMatrix scoreEntryLineMatrix) {
		if (mRBSet != null)
			mRBSet.clearValues();
		if (rdScoreEntryModuleListener != null) {
			rdScoreEntryModuleListener.onSEMScoreChanged(scoreEntryLineMatrix, null);
			rdScoreEntryModuleListener.onSEMDataChanged();
		}
	}
	
	/**
	 * The module keeps no score state of its own. Keyboard input goes straight to the matrix,
	 * which reports back through the line matrix callbacks above.
	 */
	public void onSEMKBClearButtonClick(RDSEMKeyboard semKeyboard) {
		mSELineMatrix.kbClearButtonClicked();
	}
	
	public void onSEMKBScoreButtonClick(RDSEMKeyboard semKeyboard, RDSEMKeyboardButton scoreButton) {
		mSELineMatrix.scoreButtonClicked(scoreButton);
	}
	
	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void setRDScoreEntryModuleLisenter(RDScoreEntryModuleListener listener) {
		rdScoreEntryModuleListener = listener;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each time this view is attached to a window, the keyboard is asked to set its scroll
		// position.
		mSEKeyboard.setScrollPosition();
	}
	
	/**
	 * A BBB selection reports only a data change, never a score change.
	 */
	public void onBBBRBSClicked(RDBBBRadioButtonSet semBBBRBS, RDBBBRadioButtonGroup semBBBRBG, RDBBBRadioButton semBBBRB) {
		if (rdScoreEntryModuleListener != null)
			rdScoreEntryModuleListener.onSEMDataChanged();
	}
}
