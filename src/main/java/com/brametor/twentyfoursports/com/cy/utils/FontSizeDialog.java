/*
 * Shows a dialog anchored to the top of the screen, with a seek bar that sets an extra text size.
 * The saved progress is read from shared preferences into the static lastProgress and placed on
 * the bar. Each later change is written back, kept in lastProgress, turned into a size step by
 * getSizeAddedByProgress and broadcast under TEXT_SIZE_ADDITION_KEY.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;

public class FontSizeDialog {

    /**
     * Last known bar position, shared across the app; 30 is the neutral value that adds no size.
     */
    public static int lastProgress = 30;
    private FontSizeDialog() {}

    public static void show(final Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_font_size);
        final SeekBar seekBar = dialog.findViewById(R.id.seek_bar);
        seekBar.setMax(Constants.MAX_PROGRESS_SEEKBAR);
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        lastProgress = prefs.getInt("PROGRESS_TEXT_SIZE_ADDITION_PREFS_KEY", 30);

        // Setting the progress before attaching the listener keeps this restore from writing to
        // preferences or broadcasting.
        seekBar.setProgress(lastProgress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                float sizeAdded = getSizeAddedByProgress(progress);
                lastProgress = progress;
                editor.putInt("PROGRESS_TEXT_SIZE_ADDITION_PREFS_KEY", progress);
                // commit writes synchronously, so the value is stored before the broadcast goes
                // out. fromUser is ignored, so every change is saved and sent.
                editor.commit();

                new JsonBroadcaster<Float>()
                        .broadcast("TEXT_SIZE_ADDITION_KEY", sizeAdded, Constants.DataStatus.ONLINE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Clearing the dim flag keeps the screen behind the dialog undimmed while the size
        // changes.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.show();
    }

    /**
     * Maps progress to a step from -3 to +3 in bands of ten. 0 to 9 gives -3, 25 gives -1, exactly
     * 30 gives 0, 31 to 40 gives +1, 41 gives +2 and 60 gives +3. Values below 0 or above 60 match
     * no band and return 0.
     */
    public static float getSizeAddedByProgress(int progress) {
        float sizeAdded = 0;

        if(0 <= progress && progress < 10){
            sizeAdded = -3f;
        }else if(10 <= progress && progress < 20){
            sizeAdded = -2f;
        }else if(20 <= progress && progress < 30){
            sizeAdded = -1f;
        }else if(progress == 30){
            sizeAdded = 0f;
        }else if(30 < progress && progress <= 40){
            sizeAdded = 1f;
        }else if(40 < progress && progress <= 50){
            sizeAdded = 2f;
        }else if(50 < progress && progress <= 60){
            sizeAdded = 3f;
        }

        return sizeAdded;
    }
}
