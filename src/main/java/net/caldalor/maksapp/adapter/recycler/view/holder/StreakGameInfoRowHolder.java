/*
 * Holds the views of a streak-game info row so an adapter can fill its title, subtitle, step
 * progress, arrow and prize image without looking them up again. The constructor only stores what
 * it is given, including a Context for whoever binds the row.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuhart.stepview.StepView;

public class StreakGameInfoRowHolder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public StepView stepView;
    public ImageView stepViewArrowImageView;
    public SimpleDraweeView prizeImageView;

    /**
     * The caller finds every view and passes it in. Nothing here checks for null or that the views
     * belong to itemView.
     */
    public StreakGameInfoRowHolder(@NonNull View itemView, Context context, TextView titleTextView, TextView subtitleTextView, StepView stepView, ImageView stepViewArrowImageView, SimpleDraweeView prizeImageView) {
        super(itemView);
        this.context = context;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.stepView = stepView;
        this.stepViewArrowImageView = stepViewArrowImageView;
        this.prizeImageView = prizeImageView;
    }


}
