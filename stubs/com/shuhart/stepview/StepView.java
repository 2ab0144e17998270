/*
 * Stand-in for StepView (com.shuhart.stepview, a step indicator no registry serves). It draws a row of circles
 * joined by lines: the steps before the current one are drawn in the done colour, the current one in the selected
 * colour, the rest in grey; once done, all of them are. It keeps the member names as the app calls them:
 * getState().d = number of steps, b = selected colour, c = done colour, a = apply; h0 = go to a step, X = done.
 */
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepView extends View {

    private static final int IDLE_COLOR = Color.LTGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount;
    private int currentStep;
    private boolean done;
    private int selectedColor = Color.DKGRAY;
    private int doneColor = Color.DKGRAY;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return new State();
    }

    public int getStepCount() {
        return stepCount;
    }

    /** Makes the step (0 for the first) the current one; animation is not drawn. */
    public void h0(int step, boolean animate) {
        currentStep = Math.max(0, Math.min(step, stepCount - 1));
        done = false;
        invalidate();
    }

    /** Marks every step done (or clears that). */
    public void X(boolean done) {
        this.done = done;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stepCount <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(cy - getPaddingTop(), width / stepCount / 3f);
        float gap = stepCount > 1 ? (width - 2 * radius) / (stepCount - 1) : 0;
        paint.setStrokeWidth(radius / 3);
        for (int i = 0; i < stepCount; i++) {
            float cx = getPaddingLeft() + radius + (stepCount > 1 ? i * gap : width / 2 - radius);
            paint.setColor(done || i < currentStep ? doneColor : i == currentStep ? selectedColor : IDLE_COLOR);
            if (i > 0) {
                canvas.drawLine(cx - gap + radius, cy, cx - radius, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    /** Changes to the step setup, applied together by {@link #a()}. */
    public class State {

        private int steps = stepCount;
        private int selected = selectedColor;
        private int doneSteps = doneColor;

        public State d(int steps) {
            this.steps = steps;
            return this;
        }

        public State b(int color) {
            selected = color;
            return this;
        }

        public State c(int color) {
            doneSteps = color;
            return this;
        }

        public void a() {
            stepCount = Math.max(0, steps);
            selectedColor = selected;
            doneColor = doneSteps;
            currentStep = 0;
            done = false;
            requestLayout();
            invalidate();
        }
    }
}
