/*
 * Single no-argument callback signalling that the edit-subjects action fired.
 */
package com.brametor.twentyfoursports.com.cy.interfaces;

public interface OnEditSubjectsListener {
    void onEditSubjectsClicked();
}
