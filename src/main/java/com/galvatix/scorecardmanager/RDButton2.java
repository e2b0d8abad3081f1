/*
 * Plain TextView subclass that differs only in reporting its own class name to accessibility
 * services; unlike RDButton it sets no width reduction factor.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public class RDButton2 extends TextView {

    public RDButton2(Context context) {
        this(context, null);
    }

    public RDButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RDButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        // Set after the super call so this name replaces the one TextView filled in; the node info
        // below follows the same order.
        event.setClassName(RDButton2.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RDButton2.class.getName());
    }
}
