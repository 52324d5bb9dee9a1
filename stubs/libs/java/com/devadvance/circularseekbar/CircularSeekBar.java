// Stand-in for the unpublished com.devadvance.circularseekbar library's CircularSeekBar: a ring
// with a progress arc and a pointer, dragged along the ring to change progress. Reads the
// CircularSeekBar attributes declared in the app's res/values/attrs.xml. Written from the app's
// caller (RadioFragment).
package com.devadvance.circularseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brametor.twentyfoursports.com.cy.R;

public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float pointerRadius;
    private final float startAngle;
    private final float totalAngle;
    private final int max;
    private int progress;
    private float shownProgress; // what is drawn; differs from progress only while animating
    private boolean tracking;
    private ValueAnimator animator;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
        max = Math.max(1, a.getInt(R.styleable.CircularSeekBar_max, 100));
        progress = Math.min(max, Math.max(0, a.getInt(R.styleable.CircularSeekBar_progress, 0)));
        shownProgress = progress;
        float strokeWidth = a.getDimension(R.styleable.CircularSeekBar_circle_stroke_width, 5 * density);
        pointerRadius = a.getDimension(R.styleable.CircularSeekBar_pointer_radius, 7 * density);
        startAngle = a.getFloat(R.styleable.CircularSeekBar_start_angle, 270f);
        float sweep = (a.getFloat(R.styleable.CircularSeekBar_end_angle, 270f) - startAngle + 720f) % 360f;
        totalAngle = sweep == 0f ? 360f : sweep;
        setUp(circlePaint, a.getColor(R.styleable.CircularSeekBar_circle_color, Color.DKGRAY), strokeWidth);
        setUp(progressPaint, a.getColor(R.styleable.CircularSeekBar_circle_progress_color, Color.BLUE), strokeWidth);
        pointerPaint.setColor(a.getColor(R.styleable.CircularSeekBar_pointer_color, Color.BLUE));
        a.recycle();
    }

    private static void setUp(Paint paint, int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    // Reports onProgressChanged(fromUser = false) only when the value changes.
    public void setProgress(int progress) {
        update(progress, false);
    }

    // With animate, the value is set at once and only the drawing moves to it.
    public void setProgress(int progress, boolean animate) {
        float from = shownProgress;
        update(progress, false);
        if (animate) {
            animator = ValueAnimator.ofFloat(from, this.progress);
            animator.addUpdateListener(animation -> {
                shownProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    private void update(int value, boolean fromUser) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        value = Math.min(max, Math.max(0, value));
        shownProgress = value;
        invalidate();
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, value, fromUser);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = totalAngle * shownProgress / max;
        canvas.drawArc(rect, startAngle, totalAngle, false, circlePaint);
        canvas.drawArc(rect, startAngle, sweep, false, progressPaint);
        double angle = Math.toRadians(startAngle + sweep);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                pointerRadius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the ring (or the pointer) starts a drag.
                if (Math.abs(Math.hypot(dx, dy) - radius()) > pointerRadius + circlePaint.getStrokeWidth()) {
                    return false;
                }
                tracking = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                update(progressAt(dx, dy), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    int value = progressAt(dx, dy);
                    // Crossing the gap between max and 0 sticks to the end instead of jumping.
                    if (Math.abs(value - progress) > max / 2) {
                        value = progress > max / 2 ? max : 0;
                    }
                    update(value, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                return true;
        }
        return false;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - Math.max(circlePaint.getStrokeWidth() / 2f, pointerRadius);
    }

    private int progressAt(float dx, float dy) {
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle + 720f) % 360f;
        if (angle > totalAngle) { // in the gap of an open ring: the nearer end
            angle = angle - totalAngle < (360f - angle) ? totalAngle : 0f;
        }
        return Math.round(angle / totalAngle * max);
    }
}
