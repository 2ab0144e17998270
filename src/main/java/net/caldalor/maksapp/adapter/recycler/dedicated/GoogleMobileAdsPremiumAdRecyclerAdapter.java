/*
 * Shows premium banner ad rows in a recycler list, all backed by one Google Mobile Ads AdView held
 * in a field. onCreateViewHolder builds that AdView the first time a premium ad row is created,
 * setting a large banner size, a listener and an ad unit id taken from remote settings.
 * onBindViewHolder starts a load only when the view is idle and has no response yet, tags the
 * request with the ad context name, and passes the view to the row holder.
 * destroyAllGoogleMobileAdsPremiumAds tears the view down and clears the field, so the next
 * premium row creation builds a new one.
 */
package net.caldalor.maksapp.adapter.recycler.dedicated;

import app.ads.RemoteSettings;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

import net.caldalor.maksapp.adapter.recycler.view.holder.GoogleMobileAdsPremiumAdRowHolder;

public class GoogleMobileAdsPremiumAdRecyclerAdapter extends AdmostRecyclerAdapter {
    /**
     * The type string that onCreateViewHolder compares with the result of
     * getItemViewTypeStringWithViewType to recognize premium ad rows.
     */
    public static final String GOOGLE_MOBILE_ADS_PREMIUM_AD_ITEM_VIEW_TYPE = "GoogleMobileAdsPremiumAd";

    /**
     * Null until the first premium ad row is created, and null again after
     * destroyAllGoogleMobileAdsPremiumAds; while it is null, binding a premium row does nothing
     * beyond the super binding.
     */
    private AdView adView = null;

    public GoogleMobileAdsPremiumAdRecyclerAdapter(FragmentActivity activity, Object... objects) {
        super(activity, objects);
    }

    public GoogleMobileAdsPremiumAdRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    /**
     * The steps run in order: pause, detach from whatever row currently holds the view, destroy,
     * then null the field. When the field is already null, a call does nothing.
     */
    public void destroyAllGoogleMobileAdsPremiumAds() {
        if (adView != null) {
            adView.pause();

            ViewParent viewParent = adView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(adView);
            }

            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The inherited binding runs first for every holder type; the ad work below only adds to
        // it.
        super.onBindViewHolder(holder, position);

        Object itemData = getItemData(position);

        if (holder instanceof GoogleMobileAdsPremiumAdRowHolder) {
            if (adView != null) {
                // The load only starts when no request is in flight and the view has no response
                // info. After an ad has loaded, rebinding a scrolled-back row reuses it instead of
                // sending a new request.
                if (!adView.isLoading() && adView.getResponseInfo() == null) {
                    AdRequest.Builder builder = new AdRequest.Builder();

                    // The ad context name is sent as the value of the "loc" custom targeting key.
                    builder.addCustomTargeting("loc", getAdContextName());

                    adView.loadAd(builder.build());
                }

                // The holder gets the shared view even while a load is still running.
                GoogleMobileAdsPremiumAdRowHolder.onBindViewHolder(holder, itemData, adView);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // View types that the base adapter predefines keep the holder built by super.
        if (!isPreDefinedViewWithViewType(viewType)) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            String itemViewTypeStringWithViewType = getItemViewTypeStringWithViewType(viewType);

            // Any other type string falls through and returns the holder from super.
            switch (itemViewTypeStringWithViewType) {
                case GOOGLE_MOBILE_ADS_PREMIUM_AD_ITEM_VIEW_TYPE: {
                    // The ad view is created once and reused by every premium ad row
                    if (adView == null) {
                        adView = new AdView(getFragmentActivity());

                        adView.setAdSize(AdSize.LARGE_BANNER);

                        // The ad unit id, like the size above, is set when the view is created,
                        // before onBindViewHolder can call loadAd.
                        String adUnitId = RemoteSettings.getInstance().getString("Dummy_Location", "singleZone", "LARGE_BANNER");

                        adView.setAdListener(new PremiumAdListener());

                        adView.setAdUnitId(adUnitId);
                    }

                    // A new holder is returned for every premium row even though all of them share
                    // the one AdView; the holder from super is discarded.
                    return GoogleMobileAdsPremiumAdRowHolder.onCreate(layoutInflater, parent, getFragmentActivity());
                }
            }
        }

        return holder;
    }

    /**
     * Every callback only delegates to AdListener.
     */
    public static class PremiumAdListener extends AdListener {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            Objects.toString(loadAdError);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdSwipeGestureClicked() {
            super.onAdSwipeGestureClicked();
        }
    }
}
