/*
 * Callback with two no-argument notifications: ad loaded, content loaded.
 */
package com.brametor.twentyfoursports.com.cy.interfaces;

public interface DetailScreenListener {
	void onAdLoaded();
	void  onContentLoaded();
}
