// Stand-in for the unpublished com.michael.easydialog library's EasyDialog: a title-less dialog
// showing a layout on a rounded background, placed next to an anchor view, faded in and out.
// Written from the app's caller (DetailSwipeActivity).
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EasyDialog {

    public static final int GRAVITY_BOTTOM = 1;

    private final Dialog dialog;
    private final FrameLayout container;
    private final GradientDrawable background = new GradientDrawable();
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent;
    private boolean dismissing;
    private int showDuration;
    private float[] showValues;
    private int dismissDuration;
    private float[] dismissValues;

    public EasyDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        container.setBackground(background);
        dialog.setContentView(container);
    }

    public EasyDialog setLayout(View layout) {
        container.removeAllViews();
        container.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showDuration = duration;
        showValues = values;
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        dismissDuration = duration;
        dismissValues = values;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    // Placed below the anchor (GRAVITY_BOTTOM) or at its top, centred on it horizontally.
    public EasyDialog show() {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setLayout(matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            params.x = matchParent ? 0 : Math.max(0, location[0] + (attachedView.getWidth() - container.getMeasuredWidth()) / 2);
            params.y = gravity == GRAVITY_BOTTOM ? location[1] + attachedView.getHeight() : location[1];
        }
        window.setAttributes(params);
        dialog.show();
        if (showValues != null) {
            ObjectAnimator.ofFloat(container, "alpha", showValues).setDuration(showDuration).start();
        }
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    // A no-op when the dialog is already gone or fading out.
    public void dismiss() {
        if (!dialog.isShowing() || dismissing) {
            return;
        }
        if (dismissValues == null) {
            dialog.dismiss();
            return;
        }
        dismissing = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha", dismissValues).setDuration(dismissDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
        animator.start();
    }
}
