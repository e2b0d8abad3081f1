/*
 * Holds the visual settings for scorecard rows, labels and text boxes: font sizes, colors,
 * spacings, widths and heights. The constructor reads its values from the context's resources
 * once. Dimensions are stored in pixels and colors as packed color integers. The setters then
 * override single values on this instance only. Nothing reads the resources again later, so an
 * existing object keeps the values it loaded.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;

/*
 * The RDSCObjectParams object allows for specification of the various visual attributes associated with
 * hole info lines, hole data entry lines, labels, and text boxes.
 */
public class RDSCObjectParams {
	
	//MARK: - Member Variables
	private float 	labelFontSize;
	private float	textFontSize;
	private float	golferNameTextSize;
	private float	golferNameMinTextSize;
	/**
	 * Colors are stored as the ARGB integers returned by Resources.getColor.
	 */
	private int		labelTextColor;
	private int		labelBGColor;
	private int		textTextColor;
	private int		textBGColor;
	/**
	 * Horizontal gap between hole cells, in pixels; RDSCHoleInfoLine reads the same dimension
	 * straight from resources for each label's right margin.
	 */
	private float 	interHoleSpacingH;
	/**
	 * Vertical gaps between lines, between labels, and from a label row to its line, all in
	 * pixels.
	 */
	private float 	interLineSpacingV;
	private float 	interLabelSpacingV;
	private float 	labelToLineSpacingV;
	/**
	 * Cell widths and heights in pixels. The hole info label and line read these dimensions from
	 * resources directly, so changing them here does not resize those views.
	 */
	private float 	holeWidth;
	private float 	totalWidth;
	private float 	lineHeight;
	private float	labelHeight;
	/**
	 * Kept after setup, but only doSetup uses it.
	 */
	private Context context;
	
	/* Setup Methods */
	public RDSCObjectParams(Context pContext) {
		doSetup(pContext);
	}
	 
	/**
	 * getDimension converts the resource value to pixels for the current display, so the floats
	 * stored here are already scaled.
	 */
	private void doSetup(Context pContext) {
		
		context = pContext;
		
		// Font sizes
		labelFontSize   = context.getResources().getDimension(R.dimen.sc_label_font_size); 
		textFontSize	= context.getResources().getDimension(R.dimen.sc_text_font_size);
		
		// Colors of labels 
		labelTextColor	= context.getResources().getColor(R.color.sc_label_text_color);
		labelBGColor 	= context.getResources().getColor(R.color.sc_label_bg_color);
		textTextColor	= context.getResources().getColor(R.color.sc_text_text_color);
		textBGColor 	= context.getResources().getColor(R.color.sc_text_bg_color);
		
		// Height and spacing of hole lines & labels
		interHoleSpacingH  	= context.getResources().getDimension(R.dimen.sc_inter_hole_spacing_h);
		interLineSpacingV   = context.getResources().getDimension(R.dimen.sc_inter_line_spacing_v); 
		interLabelSpacingV  = context.getResources().getDimension(R.dimen.sc_inter_label_spacing_v);
		labelToLineSpacingV = context.getResources().getDimension(R.dimen.sc_label_to_line_spacing_v);

		// Label & line dimensions
		holeWidth   = context.getResources().getDimension(R.dimen.sc_hole_width);
		totalWidth  = context.getResources().getDimension(R.dimen.sc_total_width);
		lineHeight  = context.getResources().getDimension(R.dimen.sc_line_height);
		labelHeight = context.getResources().getDimension(R.dimen.sc_label_height);
		
		// Golfer name label size
		golferNameTextSize    = context.getResources().getDimension(R.dimen.sc_golfer_name_text_size);
	}
	 
	//MARK: - Getters
	public float getLabelFontSize()			{ return labelFontSize; }
	public float getTextFontSize()			{ return textFontSize; }
	public int getLabelTextColor()			{ return labelTextColor; }
	public int getLabelBGColor()			{ return labelBGColor; }
	public int getTextTextColor()			{ return textTextColor;	}
	public int getTextBGColor()				{ return textBGColor; }
	public float getInterHoleSpacingH()		{ return interHoleSpacingH; }
	public float getInterLineSpacingV()		{ return interLineSpacingV;  }
	public float getInterLabelSpacingV() 	{ return interLabelSpacingV;  }
	public float getLabelToLineSpacingV() 	{ return labelToLineSpacingV; }
	public float getHoleWidth()				{ return holeWidth; }
	public float getTotalWidth() 			{ return totalWidth; }
	public float getLineHeight()			{ return lineHeight; }
	public float getLabelHeight()			{ return labelHeight; }
	public float getGolferNameTextSize()	{ return golferNameTextSize; }
	public float getGolferNameMinTextSize()	{ return golferNameMinTextSize; }

	//MARK: - Setters
	public void setLabelFontSize(float labelFontSize)						{ this.labelFontSize = labelFontSize; }
	public void setTextFontSize(float textFontSize)							{ this.textFontSize = textFontSize; }
	public void setLabelTextColor(int labelTextColor)						{ this.labelTextColor = labelTextColor; }
	public void setLabelBGColor(int labelBGColor)							{ this.labelBGColor = labelBGColor; }
	public void setTextTextColor(int textTextColor)							{ this.textTextColor = textTextColor; }
	public void setTextBGColor(int textBGColor)								{ this.textBGColor = textBGColor; }
	public void setInterHoleSpacingH(float interHoleSpacingH)				{ this.interHoleSpacingH = interHoleSpacingH; }
	public void setInterLineSpacingV(float interLineSpacingV)				{ this.interLineSpacingV = interLineSpacingV; }
	public void setInterLabelSpacingV(float interLabelSpacingV)				{ this.interLabelSpacingV = interLabelSpacingV;	}
	public void setLabelToLineSpacingV(float labelToLineSpacingV) 			{ this.labelToLineSpacingV = labelToLineSpacingV; 	}
	public void setHoleWidth(float holeWidth)								{ this.holeWidth = holeWidth; }
	public void setTotalWidth(float totalWidth)								{ this.totalWidth = totalWidth; }
	public void setLineHeight(float lineHeight)								{ this.lineHeight = lineHeight; }
	public void setLabelHeight(float labelHeight) 							{ this.labelHeight = labelHeight; }
	public void setGolferNameTextSize(float golferNameTextSize)				{ this.golferNameTextSize = golferNameTextSize; }
	public void setGolferNameMinTextSize(float golferNameMinTextSize)		{ this.golferNameMinTextSize = golferNameMinTextSize; }
	
}
