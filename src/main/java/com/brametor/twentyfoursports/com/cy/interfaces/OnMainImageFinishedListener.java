/*
 * Single no-argument callback fired when the main image finishes.
 */
package com.brametor.twentyfoursports.com.cy.interfaces;

public interface OnMainImageFinishedListener {
	void onMainImageFinished();
}
