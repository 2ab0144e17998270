/*
 * Stand-in for RangeSeekBar (com.jaygoo.widget, a two-thumb range slider no registry serves): a bar between a lower
 * and an upper bound with a left and a right thumb the user drags; every change of the chosen values goes to its
 * rangeseekbar.RangeChangeListener. It keeps the member names as the app calls them: i = set the bounds (the chosen
 * values are kept inside them), k = set the chosen left and right values; getMinProgress/getMaxProgress = the bounds.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import rangeseekbar.RangeChangeListener;

public class RangeSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RangeChangeListener listener;
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private boolean draggingLeft;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(Math.round(32 * getResources().getDisplayMetrics().density));
    }

    public void setOnRangeChangedListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /** Sets the bounds; the chosen values are moved inside them. */
    public void i(float min, float max) {
        minProgress = Math.min(min, max);
        maxProgress = Math.max(min, max);
        k(leftValue, rightValue);
    }

    /** Sets the chosen values, kept inside the bounds and in order. */
    public void k(float left, float right) {
        change(left, right, false);
    }

    private void change(float left, float right, boolean fromUser) {
        leftValue = Math.max(minProgress, Math.min(left, maxProgress));
        rightValue = Math.max(leftValue, Math.min(right, maxProgress));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float span = maxProgress - minProgress;
        float fraction = span == 0 ? 0 : (value - minProgress) / span;
        return radius() + fraction * (getWidth() - 2 * radius());
    }

    private float valueAt(float x) {
        float fraction = (x - radius()) / Math.max(1f, getWidth() - 2 * radius());
        return minProgress + Math.max(0f, Math.min(1f, fraction)) * (maxProgress - minProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - xOf(leftValue)) <= Math.abs(event.getX() - xOf(rightValue));
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingLeft) {
                    change(Math.min(value, rightValue), rightValue, true);
                } else {
                    change(leftValue, Math.max(value, leftValue), true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(Color.rgb(0x0a, 0x3d, 0x62));
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        canvas.drawCircle(xOf(leftValue), y, radius(), paint);
        canvas.drawCircle(xOf(rightValue), y, radius(), paint);
    }
}
