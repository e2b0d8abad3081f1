/*
 * Shows a message and an indicator image that slides back and forth along a bar inflated from the
 * activity_indicator layout. Each move only flips the indicator's gravity in its FrameLayout
 * between left and right. A LayoutTransition on the bar animates that change over 1000 ms, and its
 * end callback picks the next side, so the motion repeats for as long as the animating flag stays
 * set.
 */
package com.galvatix.scorecardmanager;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RDActivityIndicator extends RelativeLayout {
	
	private RelativeLayout layout;
	private Context context;
	private ImageView bar;
	private ImageView indicator;
	private LayoutTransition layoutTrans;
	private boolean animating = false;
	private int myGravity;
	private FrameLayout floBar;
	private String message;
	
	public RDActivityIndicator(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999);
	}

	public RDActivityIndicator(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, -99999);
	}

	public RDActivityIndicator(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, pDefStyle);
	}
	
	private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		this.context = pContext;

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = (RelativeLayout) inflater.inflate(R.layout.activity_indicator, this);
		
		this.bar = (ImageView) this.layout.findViewById(R.id.imvAIBar);
		this.indicator = (ImageView) this.layout.findViewById(R.id.imvAIIndicator);
		this.floBar = (FrameLayout) this.layout.findViewById(R.id.floAIBar);
		
		this.layoutTrans = new LayoutTransition();
		this.layoutTrans.setDuration(1000);
		// When a move ends at the left, the next move to the right starts only while animating is
		// true. A move that ends at the right always sends the indicator back to the left,
		// whatever the flag says.
		this.layoutTrans.addTransitionListener(new LayoutTransition.TransitionListener() {

			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}

			@Override
			public void endTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
				// Bounce the indicator between the left and right ends of the bar
				if (myGravity == Gravity.LEFT) {
					if (animating) {
						myGravity = Gravity.RIGHT;
						doAnimation();
					}
				}
				else {
					myGravity = Gravity.LEFT;
					doAnimation();
				}
				
			}

			
		});

		this.floBar.setLayoutTransition(this.layoutTrans);
	}
	
	@TargetApi(16)
	public void startAnimating() {
		// Posted so the layout params change on the UI thread after work already queued there.
		// Gravity is set to left before it is switched to right, so the first animated move runs
		// from left to right.
		this.post(new Runnable() {

			@Override
			public void run() {
				myGravity = Gravity.LEFT;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
				
				params.gravity = myGravity;
				indicator.setLayoutParams(params);
				
				// enableTransitionType exists only from API 16, so older versions skip this step;
				// stopAnimating makes the same check for disableTransitionType.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					layoutTrans.enableTransitionType(LayoutTransition.CHANGING);
				}
				animating = true;
				myGravity = Gravity.RIGHT;
				doAnimation();
			}
		});
	}
	
	/**
	 * Reassigning the layout params makes the bar lay out again, and the bar's LayoutTransition
	 * animates the indicator to the new side.
	 */
	private void doAnimation() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.indicator.getLayoutParams();
		
		params.gravity = myGravity;
		this.indicator.setLayoutParams(params);
		
	}
	
	@TargetApi(16)
	public void stopAnimating() {
		this.animating = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			layoutTrans.disableTransitionType(LayoutTransition.CHANGING);
		}
	}
	
	/**
	 * Looks up the text view on every call and shows the text at once, keeping a copy for
	 * getMessage.
	 */
	public void setMessage(String pMessage) {
		this.message = pMessage;
		TextView txvMessage = (TextView) this.layout.findViewById(R.id.txvAIMessage);
		txvMessage.setText(this.message);
	}
	
	public String getMessage() {
		return this.message;
	}
	
}
