/*
 * Shows a message and an indicator image that slides across its parent and back, driven by one
 * repeating TranslateAnimation rather than by layout changes. The message and the one-way duration
 * are read from styled attributes when the view is built. startAnimating applies the current
 * duration before it runs the animation.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RDActivityIndicator2 extends RelativeLayout {
	
	private Context context;
	private RelativeLayout layout;
	private ImageView indicator;
	private TranslateAnimation mAnimation;
	private int mAnimationDuration = 2000;
	private String mMessage = "Activity Indicator";
	
	private String message;
	
	public RDActivityIndicator2(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999);
	}

	public RDActivityIndicator2(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, -99999);
	}

	public RDActivityIndicator2(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, pDefStyle);
	}
	
	private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		this.context = pContext;

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = (RelativeLayout) inflater.inflate(R.layout.activity_indicator, this);
				
		this.indicator = (ImageView) this.layout.findViewById(R.id.imvAIIndicator);
		
		this.getAttributes(pAttrs);
		
		// The x offset is relative to the parent and runs from 0 to 0.8 of its width, so in a
		// 500-pixel-wide parent the indicator slides 400 pixels; y stays at 0.
		mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.8f, 
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	}
	
	private void getAttributes(AttributeSet pAttrs) {
		// Index 0 of the styleable holds the message and index 1 the duration, which falls back to
		// 2000 ms when absent; the array is recycled once both are read.
		TypedArray array = this.context.obtainStyledAttributes(pAttrs, 
				R.styleable.com_galvatix_scorecardmanager_RDActivityIndicator2);
		
		String msg = array.getString(0);
		this.setMessage(msg);
		
		this.mAnimationDuration = array.getInt(1, 2000);
		
		array.recycle();
	}
	
	public void startAnimating() {
        mAnimation.setDuration(this.mAnimationDuration);
        
        // A repeat count of -1 repeats forever, and REVERSE plays every other pass backwards, so
        // with 2000 ms the indicator takes 2000 ms each way.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE); 
        
        this.post(new Runnable() {

			@Override
			public void run() {
				indicator.startAnimation(mAnimation);
			}
			
		}); 
	}
	
	public void stopAnimating() {
		// Removes the running animation from the indicator, which ends the endless repeat.
		this.indicator.clearAnimation();
	}
	
	public void setMessage(String pMessage) {
		this.message = pMessage;
		TextView txvMessage = (TextView) this.layout.findViewById(R.id.txvAIMessage);
		txvMessage.setText(this.message);
	}
	
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * Also updates the animation object, though startAnimating applies the duration from this
	 * field again on its next call.
	 */
	public void setAnimationDuration(int pAnimationDuration) {
		this.mAnimationDuration = pAnimationDuration;
		this.mAnimation.setDuration(this.mAnimationDuration);
	}
	
}
