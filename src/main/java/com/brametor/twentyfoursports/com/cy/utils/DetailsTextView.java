/*
 * A TextView that carries a base text size and a base text color, read from its DetailsTextView
 * XML attributes when inflated and kept for other code to read or replace.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brametor.twentyfoursports.com.cy.R;

public class DetailsTextView extends TextView {

    private float baseTextSize;
    private int baseTextColor;

    /**
     * Reads no attributes, so both fields stay at the Java default of 0 instead of the black
     * fallback the other constructors use.
     */
    public DetailsTextView(Context context) {
        super(context);

    }

    public DetailsTextView(Context viratechContext, AttributeSet attributeSet) {
        super(viratechContext, attributeSet);

        TypedArray typedArray = viratechContext.obtainStyledAttributes(attributeSet, R.styleable.DetailsTextView);
        // A missing baseTextSize attribute yields 0; a missing baseTextColor falls back to the
        // black color resource.
        baseTextSize = typedArray.getFloat(R.styleable.DetailsTextView_baseTextSize, 0);
        baseTextColor = typedArray.getInt(R.styleable.DetailsTextView_baseTextColor, getResources().getColor(R.color.black));
        // The TypedArray must be recycled after the reads and not touched afterwards.
        typedArray.recycle();
    }

    public DetailsTextView(Context viratechContext, AttributeSet attributeSet, int defStyleAttr) {
        super(viratechContext, attributeSet, defStyleAttr);

        // Passing defStyleAttr lets the theme supply these attributes when the layout leaves
        // them out.
        TypedArray typedArray = viratechContext.obtainStyledAttributes(attributeSet, R.styleable.DetailsTextView, defStyleAttr, 0);
        baseTextSize = typedArray.getFloat(R.styleable.DetailsTextView_baseTextSize, 0);
        baseTextColor = typedArray.getInt(R.styleable.DetailsTextView_baseTextColor, getResources().getColor(R.color.black));
        typedArray.recycle();
    }

    public float getBaseTextSize() {
        return baseTextSize;
    }

    /**
     * Only stores the value; the displayed text size is not changed here.
     */
    public void setBaseTextSize(float baseTextSize) {
        this.baseTextSize = baseTextSize;
    }

    public int getBaseTextColor() {
        return baseTextColor;
    }

    public void setBaseTextColor(int baseTextColor) {
        this.baseTextColor = baseTextColor;
    }
}
