/*
 * A RecyclerView whose stopScroll swallows NullPointerException; the constructors pass straight
 * through to RecyclerView.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void stopScroll() {
        // Only NullPointerException is caught; any other exception from the parent call still
        // reaches the caller.
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            // a null layout manager during scroll stop is ignored
        }
    }
}
