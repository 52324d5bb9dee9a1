/*
 * Callback that receives the int position of a clicked item.
 */
package com.brametor.twentyfoursports.com.cy.interfaces;

public interface ItemClickListener {
	void onItemClick(int position);
}
