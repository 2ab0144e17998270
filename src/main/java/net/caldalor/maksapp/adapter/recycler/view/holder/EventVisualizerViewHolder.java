/*
 * Drives a row's progress bar as a five-second linear fill from its starting value to its maximum.
 * A listener records whether the animation has ever started or finished. startVisualizer uses
 * those flags to skip warm-up restarts, and resetVisualizer cancels the run and clears both the
 * flags and the bar.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import visualizer.EventVisualizerListener;

public class EventVisualizerViewHolder extends RecyclerView.ViewHolder implements EventVisualizerListener {
 public ProgressBar eventVisualizer;
 ObjectAnimator eventVisualizerAnimator;
 boolean eventVisualizerAnimatorIsEverStarted = false;
 boolean eventVisualizerAnimatorIsEverFinished = false;
 Animator.AnimatorListener animatorListener;

    public EventVisualizerViewHolder(@NonNull View itemView, ProgressBar eventVisualizer) {
        super(itemView);
        this.eventVisualizer = eventVisualizer;
        initializeEventVisualizerAnimator();
    }

    private void initializeEventVisualizerAnimator()
    {
        // Start and end values are read once here, so later changes to the bar's max do not change
        // the animation's range. Auto-cancel stops any other ObjectAnimator on this bar's progress
        // when this one starts.
        eventVisualizerAnimator =  ObjectAnimator.ofInt(eventVisualizer, "progress", eventVisualizer.getProgress(),  eventVisualizer.getMax());
        eventVisualizerAnimator.setDuration(5000);
        eventVisualizerAnimator.setAutoCancel(true);
        eventVisualizerAnimator.setInterpolator(new LinearInterpolator());

        if(animatorListener == null)
        {
            animatorListener = new VisualizerAnimatorListener();
            eventVisualizerAnimator.addListener((Animator.AnimatorListener) animatorListener);
        }

    }


    public class VisualizerAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            eventVisualizerAnimatorIsEverStarted = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            eventVisualizerAnimatorIsEverFinished = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void clearVisualizer() {
        this.eventVisualizer.setProgress(0);
    }

    public boolean isVisualizerTriggeredBefore()
    {
        return eventVisualizerAnimatorIsEverStarted ||   eventVisualizerAnimatorIsEverFinished;
    }
    @Override
    public void resetVisualizer() {
        // Flags are cleared after cancel because cancelling a running animator also fires
        // onAnimationEnd, which would otherwise leave the finished flag set.
        eventVisualizerAnimator.cancel();
        eventVisualizerAnimatorIsEverStarted = false;
        eventVisualizerAnimatorIsEverFinished = false;
        clearVisualizer();
    }

    public void startVisualizer(boolean warmUpOnly) {
        // Example: with warmUpOnly true, the first call starts the fill, but a second call before
        // any reset does nothing. With warmUpOnly false, every call clears the bar and starts the
        // animation again.
        if(!warmUpOnly ||  !isVisualizerTriggeredBefore()) {
            clearVisualizer();
            this.eventVisualizerAnimator.start();
        }
    }
}
