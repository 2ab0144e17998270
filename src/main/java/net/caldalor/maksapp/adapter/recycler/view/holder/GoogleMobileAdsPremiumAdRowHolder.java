/*
 * Provides an ad row. onCreate inflates the banner row layout and wraps it in this holder, and
 * onBindViewHolder moves the given AdView into the row being bound, centred within it.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import net.caldalor.maksapp.R;

public class GoogleMobileAdsPremiumAdRowHolder extends RecyclerView.ViewHolder {

    public GoogleMobileAdsPremiumAdRowHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreate(LayoutInflater inflater, ViewGroup parent, FragmentActivity activity) {
        View view = inflater.inflate(R.layout.google_ads_banner_item, parent, false);
        return new GoogleMobileAdsPremiumAdRowHolder(view);
    }


    public static void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object data, @NonNull AdView adView) {
        // A view can have only one parent, so the AdView is detached from any earlier row first;
        // calling addView while it is still attached would throw.
        ViewParent parentView = adView.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parentView;
            viewGroup.removeView(adView);
        }

        // If the row's root is not a ViewGroup, the ad stays detached. The centring rule only
        // takes effect when that root is a RelativeLayout.
        if (holder.itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            RelativeLayout.LayoutParams layoutParams

                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(layoutParams);
            viewGroup.addView(adView);
        }
    }



}
