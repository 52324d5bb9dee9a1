/*
 * Builds an AlertDialog from whatever message was set before onCreateDialog runs, with one
 * positive button labelled from R.string.ok. Clicking that button forwards to the listener when
 * one is registered. Both setters have to be called before the dialog is created, because the
 * fields are read only once, while it is built.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brametor.twentyfoursports.com.cy.R;

/**
 * A message with an OK button. OK calls the listener, if one is set.
 */
public class SimpleDialog extends DialogFragment {

    public interface DialogListener {
        void onPositiveButtonClicked();
    }

    private DialogListener dialogListener;
    private String message;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so nothing is
     * passed in here; the message and the listener reach the instance only through the setters.
     */
    public SimpleDialog() {}

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onPositiveButtonClicked();
                }
            }
        });
        return builder.create();
    }
}
