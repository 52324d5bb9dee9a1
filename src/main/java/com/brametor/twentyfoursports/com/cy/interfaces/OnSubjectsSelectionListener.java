/*
 * Single no-argument callback invoked once subjects selection has finished.
 */
package com.brametor.twentyfoursports.com.cy.interfaces;

public interface OnSubjectsSelectionListener {
	void onSubjectsSelectionFinished();
}
