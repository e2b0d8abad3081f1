/*
 * A TextView that shrinks its text size to fit its measured box, between a minimum and a maximum,
 * and can draw a strike-through line over the text. Changes to text, size, line limits or view
 * dimensions all lead to adjustTextSize, which works out the usable width (scaled by the width
 * reduction factor) and height. It then asks efficientTextSizeSearch for a size, taken from a
 * cache keyed by text length or found by binarySearch. binarySearch probes sizes through
 * mSizeTester, which lays the text out with the shared mPaint. The chosen size goes to the
 * superclass in pixels, while mMaxTextSize stays as the upper bound.
 */
package com.galvatix.scorecardmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

public class RDTextView extends TextView
{
	private static final int	NO_LINE_LIMIT	= -1;
	private boolean				mStrikethrough;
	private int					mStrikethroughColor;

	/**
	 * Multiplier applied to the usable width before fitting; 1.0 uses the full width, while 0.9
	 * leaves a tenth of it unused.
	 */
	private float				widthReductionFactor;

	private RectF				mAvailableSpaceRect;
	/**
	 * Fitted sizes keyed by text length; a stored 0 cannot be told from a missing entry, since
	 * SparseIntArray.get returns 0 for absent keys.
	 */
	private SparseIntArray		mTextCachedSizes;
	/**
	 * Separate paint so that probing sizes does not change the paint used for drawing.
	 */
	private TextPaint			mPaint;
	private float				mMaxTextSize;
	private float				mMinTextSize	= 10.0f;
	private float				mSpacingMult	= 1.0f;
	private float				mSpacingAdd		= 0.0f;
	private boolean				mEnableSizeCache	= true;
	/**
	 * Stays false until initialize runs, so overrides reached from the TextView constructor skip
	 * resizing while the fields are still unset.
	 */
	private boolean				mInitiallized;

	/**
	 * Kept here because getMaxLines is overridden to return it; NO_LINE_LIMIT means the number of
	 * lines is not capped.
	 */
	private int					mMaxLines;

	/**
	 * Usable width in pixels from the last adjustment; the tester wraps multi-line layouts at this
	 * width.
	 */
	private int					mWidthLimit;

	private final SizeTester	mSizeTester		= new SizeTester() {

														// Returns -1 when the text at suggestedSize fits
														// availableSPace and 1 otherwise, never 0. It uses
														// mTextRect, declared further down, which works
														// because all field initializers finish before any
														// call.
														@Override
														@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
														public int onTestSize(int suggestedSize, RectF availableSPace)
														{
															mPaint.setTextSize(suggestedSize);

															CharSequence text = getText();
															String s = text.toString();

															boolean singleline = (getMaxLines() == 1);
															if (singleline)
															{
																// A single line needs only the font's line spacing
																// as its height and the whole measured string as its
																// width.
																mTextRect.bottom = mPaint.getFontSpacing();
																mTextRect.right = mPaint.measureText(s);
															}
															else
															{
																StaticLayout layout = new StaticLayout(s, mPaint, mWidthLimit, Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
																		mSpacingAdd, true);

																if (getMaxLines() != NO_LINE_LIMIT)
																{
																	// Going over the line cap counts as not fitting,
																	// whatever the size of the box.
																	if (layout.getLineCount() > getMaxLines()) { return 1; }
																}

																mTextRect.bottom = layout.getHeight();

																int maxWidth = -1;
																// The width is that of the widest wrapped line,
																// truncated to whole pixels.
																for (int i = 0; i < layout.getLineCount(); i++)
																{
																	if (maxWidth < layout.getLineWidth(i))
																	{
																		maxWidth = (int) layout.getLineWidth(i);
																	}
																}

																mTextRect.right = maxWidth;
															}

															mTextRect.offsetTo(0, 0);

															// availableSpace spans from 0,0 to the width and
															// height limits, so this one check tests both
															// dimensions.
															if (availableSPace.contains(mTextRect)) { return -1; }

															return 1;
														}
													};

	private RectF				mTextRect		= new RectF();

	private interface SizeTester
	{
		public int onTestSize(int suggestedSize, RectF availableSPace);
	}

	public RDTextView(Context context)
	{
		super(context);
		initialize();
	}

	public RDTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();

		// Index 0 of the custom attributes is read as the width reduction factor, defaulting to
		// 1.0.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_galvatix_scorecardmanager_RDTextView);

		float wrf = a.getFloat(0, 1.0f);
		setWidthReductionFactor(wrf);

		// The minimum size is read as a plain float from the raw attribute set, defaulting to 10.
		final float minTextSize = attrs.getAttributeFloatValue("com.galvatix.listthis.RDTextView", "minTextSize", 10);
		mMinTextSize = minTextSize;
		a.recycle();
	}

	/**
	 * This form reads no custom attributes, so the factor stays 1.0 and the minimum stays 10.
	 */
	public RDTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize()
	{
		// mMaxTextSize starts at the size set by XML or the theme, so text is never grown beyond
		// it.
		mPaint = new TextPaint(getPaint());
		mMaxTextSize = getTextSize();
		mAvailableSpaceRect = new RectF();
		mTextCachedSizes = new SparseIntArray();

		// 0 means no line count has been recorded yet, which is treated as unlimited.
		if (mMaxLines == 0)
			mMaxLines = NO_LINE_LIMIT;

		this.widthReductionFactor = 1.0f;

		mInitiallized = true;
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		super.setText(text, type);
		// Null text is fitted as an empty string.
		adjustTextSize(text == null ? "" : text.toString());
	}

	@Override
	public void setTextSize(float size)
	{
		// The requested size becomes only the upper bound, and the shown size comes from the fit.
		// The cache is cleared because every stored size assumed the old bound.
		mMaxTextSize = size;
		mTextCachedSizes.clear();
		adjustTextSize(getText().toString());
	}

	@Override
	public void setMaxLines(int maxlines)
	{
		super.setMaxLines(maxlines);
		mMaxLines = maxlines;
		reAdjust();
	}

	@Override
	public int getMaxLines()
	{
		return mMaxLines;
	}

	@Override
	public void setSingleLine()
	{
		super.setSingleLine();
		mMaxLines = 1;
		reAdjust();
	}

	@Override
	public void setSingleLine(boolean singleLine)
	{
		super.setSingleLine(singleLine);
		if (singleLine)
			mMaxLines = 1;
		else
			mMaxLines = NO_LINE_LIMIT;
		reAdjust();
	}

	@Override
	public void setLines(int lines)
	{
		super.setLines(lines);
		mMaxLines = lines;
		reAdjust();
	}

	@Override
	public void setTextSize(int unit, float size)
	{
		Context c = getContext();
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();
		// Converts the size to pixels; for example, 20sp at a scaled density of 2.0 gives a 40 px
		// upper bound.
		mMaxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		mTextCachedSizes.clear();
		adjustTextSize(getText().toString());
	}

	@Override
	public void setLineSpacing(float add, float mult)
	{
		// The tester uses the new spacing from the next adjustment onward.
		super.setLineSpacing(add, mult);
		mSpacingMult = mult;
		mSpacingAdd = add;
	}

	public void setMinTextSize(float minTextSize)
	{
		mMinTextSize = minTextSize;
		reAdjust();
	}

	public float getMinTextSize()
	{
		return mMinTextSize;
	}

	private void reAdjust()
	{
		adjustTextSize(getText().toString());
	}

	private void adjustTextSize(String string)
	{
		if (mInitiallized)
		{
			// Sizes are searched in whole pixels, so fractional bounds are truncated; a bound of
			// 10.5 becomes 10.
			int startSize = (int) mMinTextSize;
			int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
			// Example: a measured width of 300 with 10 px of padding on each side and a factor of
			// 0.9 gives 280 * 0.9 = 252 px.
			mWidthLimit = (int) ((getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()) * widthReductionFactor);
			mAvailableSpaceRect.right = mWidthLimit;
			mAvailableSpaceRect.bottom = heightLimit;
			// Calls the superclass setter directly, because the overridden setTextSize would
			// replace mMaxTextSize and clear the cache.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, efficientTextSizeSearch(startSize, (int) mMaxTextSize, mSizeTester, mAvailableSpaceRect));
		}
	}

	public void enableSizeCache(boolean enable)
	{
		mEnableSizeCache = enable;
		mTextCachedSizes.clear();
		adjustTextSize(getText().toString());
	}

	private int efficientTextSizeSearch(int start, int end, SizeTester sizeTester, RectF availableSpace)
	{
		if (!mEnableSizeCache) { return binarySearch(start, end, sizeTester, availableSpace); }
		String text = getText().toString();
		int key = text == null ? 0 : text.length();
		int size = mTextCachedSizes.get(key);
		// Texts of equal length share one cached size, and a cached 0 is always computed again.
		if (size != 0) { return size; }
		size = binarySearch(start, end, sizeTester, availableSpace);
		mTextCachedSizes.put(key, size);
		return size;
	}

	/**
	 * Probes sizes from start to end - 1 inclusive: a fit raises lo and a miss lowers hi.
	 */
	private static int binarySearch(int start, int end, SizeTester sizeTester, RectF availableSpace)
	{
		int lastBest = start;
		int lo = start;
		int hi = end - 1;
		int mid = 0;
		while (lo <= hi)
		{
			// The + binds tighter than >>>, so this is (lo + hi) >>> 1, for example lo 10 and hi
			// 39 give mid 24.
			mid = lo + hi >>> 1;
			int midValCmp = sizeTester.onTestSize(mid, availableSpace);
			if (midValCmp < 0)
			{
				// On exit, lastBest holds what the final step stored: the lo before a fit, or the
				// new hi after a miss.
				lastBest = lo;
				lo = mid + 1;
			}
			else if (midValCmp > 0)
			{
				hi = mid - 1;
				lastBest = hi;
			}
			else
			{
				// Reached only by a tester that returns 0 for an exact match.
				return mid;
			}
		}

		return lastBest;
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
	{
		super.onTextChanged(text, start, before, after);
		reAdjust();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
	{
		// The cache is cleared on every size callback because cached sizes depend on the old
		// dimensions. Refitting happens only when a dimension actually changed.
		mTextCachedSizes.clear();
		super.onSizeChanged(width, height, oldwidth, oldheight);
		if (width != oldwidth || height != oldheight)
			reAdjust();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawStrikeThroughPaint(canvas);
	}

	public void drawStrikeThroughPaint(Canvas canvas)
	{
		if (mStrikethrough)
		{
			// The line runs from x 0 to the text width measured with mPaint, whose size is
			// whatever the last fit probe set. It sits at half the measured height plus 6 px using
			// integer division, so a height of 51 gives y 31.
			Paint paint = new Paint();
			paint.setColor(mStrikethroughColor);
			String s = getText().toString();
			RectF mTextRect = new RectF();
			mTextRect.right = mPaint.measureText(s);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(8);

			canvas.drawLine(0, getMeasuredHeight() / 2 + 6, mTextRect.right, (getMeasuredHeight() / 2 + 6), paint);
		}
	}

	public float getWidthReductionFactor()
	{
		return widthReductionFactor;
	}

	public void setWidthReductionFactor(float pWidthReductionFactor)
	{
		this.widthReductionFactor = pWidthReductionFactor;
	}

	public boolean getStrikethrough()
	{
		return mStrikethrough;
	}

	public void setStrikethrough(boolean pStrikethrough)
	{
		this.mStrikethrough = pStrikethrough;
		// invalidate schedules a redraw, so onDraw adds or removes the line.
		this.invalidate();
	}

	public void setStrikethroughColor(int pStrikethroughColor)
	{
		this.mStrikethroughColor = pStrikethroughColor;
		this.invalidate();
	}

	public void setMaxTextSize(int pMaxTextSize)
	{
		// Sets the upper bound without clearing cached sizes or refitting; the new bound applies
		// on the next adjustment.
		this.mMaxTextSize = (float) pMaxTextSize;
	}

	@Override
	public CharSequence getText()
	{
		return super.getText();
	}
}
