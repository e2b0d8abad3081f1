/*
 * Button-style text view built on RDTextView that applies a width reduction factor and reports
 * itself to accessibility services under its own class name. The shorter constructors pass null
 * attributes and a zero default style through to the full one, and the RemoteView annotation
 * allows it in RemoteViews layouts.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class RDButton extends RDTextView {
    public RDButton(Context context) {
        this(context, null);
    }

    public RDButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RDButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both shorter constructors end here, so 0.93 is applied in every construction path.
        setWidthReductionFactor(0.93f);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(RDButton.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RDButton.class.getName());
    }
}
