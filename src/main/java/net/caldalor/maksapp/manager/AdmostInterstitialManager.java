/*
 * Caches one AdMost interstitial per ad unit, together with an InterstitialState that records when
 * it was requested, refreshed and last finished loading. Callers pass placement keys that
 * PlacementRegistry maps to ad unit ids, and both maps are keyed by that mapped id.
 * loadInterstitial creates the ad and can start a load through refreshAd, and the callback then
 * stamps the result time. getReadyInterstitial returns the ad only while it reports ready and its
 * last load is younger than the ten-minute TTL. A dismissed or expired ad is destroyed and dropped
 * from both maps.
 */
package net.caldalor.maksapp.manager;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostFullScreenCallBack;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import adfactory.AdMostFactory;
import net.caldalor.maksapp.activity.dedicated.AdmostActivity;
import app.ads.PlacementRegistry;

/**
 * AdMost SDK'sına ait olan geçiş reklamlarının önbelleğini tutma görevini üstlenmiş yönetici sınıf.
 */
public class AdmostInterstitialManager {

    /**
     * Each callback is bound to the mapped ad unit id when it is created, so its updates go to
     * that key's entries in the shared maps.
     */
    public class InterstitialCallback extends AdMostFullScreenCallBack {

        public String placementKey;

        public InterstitialCallback(String placementKey) {
            this.placementKey = placementKey;
        }

        @Override
        public void onReady(String adId, int status) {
            super.onReady(adId, status);

            // create is false, so a result that arrives after removeInterstitial has dropped the
            // state is ignored rather than recreating it.
            InterstitialState state = getOrCreateState(placementKey, false);
            if (state != null) {
                state.setLastLoadTime(System.currentTimeMillis());
                state.setAdId(adId);
                state.setStatus(status);
                putState(placementKey, state);
            }
        }

        @Override
        public void onFail(int errorCode) {
            super.onFail(errorCode);
            InterstitialState state = getOrCreateState(placementKey, false);
            if (state != null) {
                // A failure still stamps lastLoadTime, which closes the pending-refresh window
                // that hasNewerLoad checks, and it clears the ad id.
                state.setLastLoadTime(System.currentTimeMillis());
                state.setAdId(null);
                state.setStatus(-2147483648);
                putState(placementKey, state);
            }
        }

        @Override
        public void onShown(String adId) {
            super.onShown(adId);
        }

        /**
         * Kapatılan reklamı önbellekten kaldırır.
         */
        @Override
        public void onDismiss(String adId) {

            super.onDismiss(adId);

            // After dismissal the ad is destroyed and both map entries are removed, so the next
            // show needs a new loadInterstitial.
            removeInterstitial(placementKey);
        }

        @Override
        public void onStatusChanged(int status) {
            super.onStatusChanged(status);
        }

        @Override
        public void onComplete(String adId) {
            super.onComplete(adId);
        }

        @Override
        public void onClicked(String adId) {
            super.onClicked(adId);
        }

        @Override
        public void onAdRevenuePaid(AdMostImpressionData impressionData) {
            super.onAdRevenuePaid(impressionData);

            // Revenue, currency and network from the impression data are passed to
            // AdmostActivity.trackAdjustAdRevenue.
            AdmostActivity.trackAdjustAdRevenue(impressionData.Revenue, impressionData.Currency, impressionData.Network);
        }

    }

    public class InterstitialState {

        public String adId;
        public Long requestTime;
        /**
         * The TTL is taken from the static value when the state is created.
         */
        public Long ttlMillis = AdmostInterstitialManager.getCacheTtlMillis();
        /**
         * lastRefreshTime is set when a load starts and lastLoadTime when its result arrives.
         * Their order decides what hasNewerLoad returns.
         */
        public Long lastRefreshTime;
        public Long lastLoadTime;
        public int status;

        public Long getLastRefreshTime() {
            return lastRefreshTime;
        }

        public Long getLastLoadTime() {
            return lastLoadTime;
        }

        public Long getTtlMillis() {
            return ttlMillis;
        }

        public void setRequestTime(Long requestTime) {
            this.requestTime = requestTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLastRefreshTime(Long lastRefreshTime) {
            this.lastRefreshTime = lastRefreshTime;
        }

        public void setLastLoadTime(Long lastLoadTime) {
            this.lastLoadTime = lastLoadTime;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

    }

    /**
     * Nesnenin tek bir kopyalarla oynanması amacıyla konan singleton örüntüsünde bir kısıttır.
     */
    public static AdmostInterstitialManager instance;
    /**
     * This is 600,000 ms: a cached ad counts as fresh until lastLoadTime plus this value has
     * passed.
     */
    public static final Long cacheTtlMillis = 10 * 60 * 1000L; // 10 dakika
    /**
     * Yönetilen geçiş reklamlarının liste türünde tutulduğu nesnedir.
     */
    public Map interstitials;
    /**
     * Yönetilen geçiş reklamlarının yükleme ve sunum zamanlarının listelendiği nesnedir.
     */
    public Map states;

    public static Long getCacheTtlMillis() {
        return cacheTtlMillis;
    }

    public static AdmostInterstitialManager getInstance() {
        // Returns null until init has run, so callers must check for null.
        return (AdmostInterstitialManager.instance == null) ? null : AdmostInterstitialManager.instance;
    }

    public static void init() {

        if (null == instance) {
            instance = new AdmostInterstitialManager();
            instance.interstitials = new HashMap();
            instance.states = new HashMap();
        }

    }

    /**
     * A null TTL never expires, while a state with no load time counts as expired. Example: an ad
     * loaded at 1,000,000 with a TTL of 600,000 is fresh while the clock reads below 1,600,000.
     */
    public static boolean isNotExpired(InterstitialState state) {

        Long ttlMillis = state.getTtlMillis();
        Long lastLoadTime = state.getLastLoadTime();

        return ttlMillis == null || (lastLoadTime != null && (lastLoadTime + ttlMillis) > System.currentTimeMillis());
    }

    /**
     * The manager instance stays usable after this; only its cached ads and states are discarded.
     */
    public void destroyAll() {

        for (Object placementKey : interstitials.keySet()) {

            AdMostInterstitial interstitial = (AdMostInterstitial) interstitials.get(placementKey);

            if (interstitial != null) {
                interstitial.destroy();
            }

        }
        interstitials.clear();
        states.clear();
    }

    public final void putInterstitial(String placementKey, AdMostInterstitial interstitial) {
        if (interstitials != null) {
            interstitials.put(placementKey, interstitial);
        }
    }

    public final void putState(String placementKey, InterstitialState state) {

        if (states != null) {
            states.put(placementKey, state);
        }

    }

    /**
     * The state is dropped only when an ad exists for the key; a state without an ad stays.
     */
    public void removeInterstitial(String placementKey) {

        AdMostInterstitial interstitial = findInterstitial(placementKey);

        if (interstitial != null) {
            interstitial.destroy();
            interstitials.remove(placementKey);
            states.remove(placementKey);
        }

    }

    /**
     * Does nothing unless both an ad and its state exist. The refresh stamp lets hasNewerLoad
     * block another loadInterstitial until the result callback arrives.
     */
    public void refreshAd(String placementKey) {

        AdMostInterstitial interstitial = findInterstitial(placementKey);

        if (interstitial != null) {
            InterstitialState state = getOrCreateState(placementKey, false);
            if (state != null) {
                interstitial.refreshAd(false);
                state.setLastRefreshTime(System.currentTimeMillis());
                putState(placementKey, state);
            }
        }

    }

    /**
     * Yüklenmiş olan geçiş reklamını dönen fonksiyondur.
     *
     * @param placementKey Yükleme etkinliğinin gerçekleşmiş olduğu aktivitenin yerleşim kimliğini belirten String
     * @param shouldCheck  true ise süresi dolmuş reklam önbellekten kaldırılır.
     * @return Gösterime hazır reklam ya da null.
     */
    public AdMostInterstitial getReadyInterstitial(String placementKey, boolean shouldCheck) {

        // From here on the key is the mapped ad unit id, and a null mapping returns null without
        // any lookup.
        placementKey = PlacementRegistry.getInstance().getAdUnitId(placementKey);

        if (placementKey != null) {

            AdMostInterstitial interstitial = findInterstitial(placementKey);

            if (interstitial != null && isReadyAndFresh(placementKey, shouldCheck)) {
                return interstitial;
            }

        }

        return null;
    }

    public void loadInterstitial(String placementKey, FragmentActivity activity, boolean shouldCache) {

        placementKey = PlacementRegistry.getInstance().getAdUnitId(placementKey);

        if (placementKey != null && !hasNewerLoad(placementKey)) { // Sonuçlanmamış bir yenileme isteği yoksa yeni reklam oluşturulur.

            // An existing state is reused, so its earlier lastLoadTime stays until the new result
            // replaces it.
            InterstitialState state = getOrCreateState(placementKey, true);

            state.setRequestTime(System.currentTimeMillis());

            AdMostInterstitial previous = findInterstitial(placementKey);
            if (previous != null) {
                // The earlier ad for this unit is destroyed before the new one takes its place in
                // the map.
                previous.destroy();
            }

            AdMostInterstitial interstitial = AdMostFactory.createInterstitial(activity, placementKey, new InterstitialCallback(placementKey));

            putInterstitial(placementKey, interstitial);

            putState(placementKey, state);

            if (shouldCache) {
                // Without shouldCache the ad is created and stored, but no load is started here.
                refreshAd(placementKey);
            }

        }

    }

    public final AdMostInterstitial findInterstitial(String placementKey) {

        return (interstitials != null && interstitials.containsKey(placementKey)) ? (AdMostInterstitial) interstitials.get(placementKey) : null;

    }

    /**
     * With create false this only looks up; with create true a missing state is made and stored at
     * once.
     */
    public final InterstitialState getOrCreateState(String placementKey, boolean create) {

        if (states != null) {
            InterstitialState state = (InterstitialState) states.get(placementKey);
            if (state == null && create) {
                state = new InterstitialState();
                putState(placementKey, state);
            }
            return state;
        }

        return null;
    }

    public final boolean hasNewerLoad(String placementKey) {

        InterstitialState state = getOrCreateState(placementKey, false);

        if (state != null) {
            Long lastRefreshTime = state.getLastRefreshTime();
            Long lastLoadTime = state.getLastLoadTime();
            // Example: a refresh at 5,000 with the last load at 3,000 gives true, meaning a load
            // is still pending. Once onReady stamps 7,000 it gives false. A refresh with no load
            // yet also gives true.
            if (lastRefreshTime != null && (lastLoadTime == null || lastRefreshTime > lastLoadTime)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isReadyAndFresh(String placementKey, boolean shouldCheck) {

        AdMostInterstitial interstitial = findInterstitial(placementKey);

        boolean isReadyToShowRequirement = false;
        boolean isNotExpiredRequirement = false;

        if (interstitial != null) {

            InterstitialState state = getOrCreateState(placementKey, false);

            if (state != null) {

                isReadyToShowRequirement = interstitial.isReadyToShow(); // Yukleme isleminin bittigi ve gosterilmeye uygun durumdadir.

                if (isReadyToShowRequirement) {

                    // Expiry is checked only once the ad reports ready, so an ad that is still
                    // loading is never removed here.
                    isNotExpiredRequirement = isNotExpired(state);

                    if (!isNotExpiredRequirement && shouldCheck) { // Kontrol isteniyor ve önbellekteki reklamın süresi dolmuş.
                        removeInterstitial(placementKey);
                    }
                }

            }

        }

        // True only when both conditions hold; when false is returned, the ad may already have
        // been removed.
        return isReadyToShowRequirement && isNotExpiredRequirement;
    }

}
