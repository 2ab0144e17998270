package net.caldalor.maksapp.manager;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostFullScreenCallBack;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ads.AdActivityProvider;

/**
 * Caches up to two rewarded ads per ad unit in a queue. While the process is in the foreground,
 * the queue is refilled every 30 seconds.
 */
public class AdmostRewardedAdManager implements LifecycleEventObserver {

    private static AdmostRewardedAdManager INSTANCE;
    private static final int NUMBER_OF_CACHED_REWARDED_ADS_PER_AD_UNIT_ID = 2;
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<AdMostInterstitial>> storage;
    private ScheduledFuture<?> rewardedAdManagementFuture;
    private ScheduledExecutorService executorService;
    private AdActivityProvider listener;

    private AdmostRewardedAdManager() {
    }

    /**
     * Returns null until init has run.
     */
    public static AdmostRewardedAdManager getInstance() {
        return (INSTANCE == null) ? null : INSTANCE;
    }

    /**
     * @param listener Mevcut aktiviteyi veren sağlayıcı.
     **/
    public static void init(AdActivityProvider listener) {

        // Only the first call takes effect. Listeners passed in later calls are ignored.
        if (null == INSTANCE) {

            INSTANCE = new AdmostRewardedAdManager();

            // addObserver replays lifecycle events up to the current state, so onResume can run
            // here, before storage exists. The null checks on storage in getQueue and add cover
            // that case.
            INSTANCE.addProcessLifecycleOwnerObserver();

            INSTANCE.initializeStorage();

            INSTANCE.initializeListener(listener);

            if (INSTANCE.executorService == null) INSTANCE.initializeExecutor();

        }

    }

    public void addProcessLifecycleOwnerObserver() {

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    private void initializeExecutor() {

        executorService = Executors.newSingleThreadScheduledExecutor();

    }

    private void initializeListener(AdActivityProvider listener) {

        this.listener = listener;

    }

    /**
     * Initializes the rewardedAdsStorage.
     * <p>
     * Key: adUnitIdentifier - Value: ConcurrentLinkedQueue that contains rewardedAds for that specific adUnitIdentifier.
     */
    private void initializeStorage() {

        storage = new ConcurrentHashMap<>();

    }

    /**
     * Each ad gets its own callback bound to one ad unit. On a failed load the ad is destroyed,
     * and the next refresh drops it from the queue.
     */
    public class RewardedAdCallback extends AdMostFullScreenCallBack {

        public String adUnitId;

        public RewardedAdCallback(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onReady(String network, int latencyInMillis) {
            super.onReady(network, latencyInMillis);
        }

        /**
         * Destroys the rewarded ad whose load has failed.
         */
        @Override
        public void onFail(int errorCode) {
            super.onFail(errorCode);

            ConcurrentLinkedQueue<AdMostInterstitial> queue = getQueue(this.adUnitId);

            if (queue != null) {

                for (AdMostInterstitial ad : queue) {

                    // Matching by callback finds exactly the ad this callback was created for.
                    if (ad.getFullScreenCallBack().equals(this)) {

                        ad.destroy();
                        break;

                    }
                }

            }
        }
    }

    /**
     * Each run first drops destroyed ads and then tops up the queue again. Only the fixed zone ID
     * is refilled.
     */
    public class RefreshTask implements Runnable {

        private RefreshTask() {
        }

        @Override
        public void run() {

            AdmostRewardedAdManager.this.clearAllRewardedAds();

            AdmostRewardedAdManager.this.populateRewardedAdsFor("YOUR_ADMOST_REWARDED_ZONE_ID");

        }
    }

    /**
     * Periyodik reklam yönetim görevini iptal eder.
     */
    public void onPause() {

        // cancel(true) also interrupts a refresh in progress. Clearing the field lets the next
        // onResume schedule again.
        if (rewardedAdManagementFuture != null) {

            rewardedAdManagementFuture.cancel(true);
            rewardedAdManagementFuture = null;

        }

    }

    /**
     * Periyodik reklam yönetim görevini 30 saniyede bir çalışacak şekilde başlatır.
     */
    public void onResume() {

        if (executorService == null) {

            initializeExecutor();

        }

        if (executorService != null) {

            // An initial delay of 0 refills as soon as the app resumes, then every 30 seconds.
            // Each resume starts a new schedule, which onPause cancels.
            rewardedAdManagementFuture = executorService.scheduleAtFixedRate(new RefreshTask(), 0, 30, TimeUnit.SECONDS);

        }

    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

        switch (event) {

            case ON_RESUME:
                this.onResume();
                break;

            case ON_PAUSE:
                this.onPause();
                break;

        }

    }

    /**
     * @param adUnitId   Ödüllü reklamların hangi bloktan geleceğini belirten id.
     * @param shouldLoad Reklamın hemen yüklenip yüklenmeyeceğini belirten boolean.
     */
    private void createAndAddRewardedAd(@NonNull String adUnitId, boolean shouldLoad) {

        // No ad is created when no activity is available.
        if (listener != null) {

            Activity activity = listener.admostRewardedAdManagerActivity();

            if (activity != null) {

                createAndAddRewardedAd(activity, adUnitId, shouldLoad);

            }

        }


    }

    /**
     * @param activity    AdMost API'sının hangi aktiviteyi referans alacağını belirten instance.
     * @param adUnitId    Ödülün geleceği blok kimliği.
     * @param shouldLoad  Reklamın yüklenip yüklenmeyeceğini belirten boolean.
     */
    private void createAndAddRewardedAd(@NonNull Activity activity, @NonNull String adUnitId, boolean shouldLoad) {

        AdMostInterstitial rewardedAd = new AdMostInterstitial(activity, adUnitId, new RewardedAdCallback(adUnitId));

        add(adUnitId, rewardedAd, shouldLoad);

    }

    /**
     * @param adUnitId Ve adUnitId'ye göre cache'e eklenecek rewarded reklamın kimliği.
     * @param ad       Listeye eklenecek reklam.
     * @param shouldLoad Eklenen reklamın yükleme yapıp yapmama durumunu belirten boolean.
     */
    private void add(@NonNull String adUnitId, @NonNull AdMostInterstitial ad, boolean shouldLoad) {

        ConcurrentLinkedQueue<AdMostInterstitial> queue = getQueue(adUnitId);

        if (queue == null && storage != null) {

            queue = new ConcurrentLinkedQueue<>();

            storage.put(adUnitId, queue);

        }

        if (queue != null) {

            queue.add(ad);

            if (shouldLoad) {

                // refreshAd(false) starts loading. With shouldLoad false, the ad is queued
                // unloaded.
                ad.refreshAd(false);

            }

        }

    }

    /**
     * @param adUnitId Listenin türüne göre istenmesini sağlayan blok kimliği.
     * @return Rewarded reklamları tutan liste.
     */
    @Nullable
    private ConcurrentLinkedQueue<AdMostInterstitial> getQueue(@NonNull String adUnitId) {

        return (storage != null) ? storage.get(adUnitId) : null;

    }

    /**
     * @param adUnitId Sıradan çekilecek rewarded reklamın kimliği.
     * @return Sıradan çekilen rewarded reklam.
     */
    @Nullable
    private AdMostInterstitial poll(@NonNull String adUnitId) {

        ConcurrentLinkedQueue<AdMostInterstitial> queue = getQueue(adUnitId);

        return (queue != null) ? queue.poll() : null;

    }

    /**
     * @param adUnitId Sırası sayılacak reklamların blok kimliği.
     * @return Bu kimliğe ait sıradaki reklam sayısı.
     */
    private int sizeOfQueue(@NonNull String adUnitId) {

        ConcurrentLinkedQueue<AdMostInterstitial> queue = getQueue(adUnitId);

        return (queue != null) ? queue.size() : 0;

    }

    /**
     * @param adUnitId Yaratılacak reklamların kimliği.
     */
    public void populateRewardedAdsFor(String adUnitId) {

        // For example, with one ad queued, one more is created. The size check ends the loop when
        // no ad could be added, such as when no activity is available.
        while (sizeOfQueue(adUnitId) < NUMBER_OF_CACHED_REWARDED_ADS_PER_AD_UNIT_ID) {

            int sizeBefore = sizeOfQueue(adUnitId);

            createAndAddRewardedAd(adUnitId, true);

            // Aktivite yoksa reklam eklenemez; sonsuz döngüye girmemek için çık.
            if (sizeOfQueue(adUnitId) <= sizeBefore) break;

        }

    }

    /**
     * Sıradaki yok edilmiş reklamları sıradan çıkarır.
     *
     * @param adUnitId Temizlenecek sıranın blok kimliği.
     */
    private void clearRewardedAdsInQueue(@NonNull String adUnitId) {

        ConcurrentLinkedQueue<AdMostInterstitial> queue = getQueue(adUnitId);

        if (queue != null) {

            List<AdMostInterstitial> list = null;

            // Destroyed ads are collected first and removed in one call after the loop.
            for (AdMostInterstitial ad : queue) {

                if (ad.isDestroyed()) {

                    if (list == null) list = new ArrayList<>();

                    list.add(ad);

                }

            }

            if (list != null && !list.isEmpty()) {

                queue.removeAll(list);

            }

        }

    }

    /**
     * Cache'deki reklamları temizle.
     */
    private void clearAllRewardedAds() {

        if (storage != null) {

            // The key set is a live view of the concurrent map, and iterating it is weakly
            // consistent.
            Set<String> set = storage.keySet();

            if (!set.isEmpty()) {

                for (String adUnitId : set) {

                    clearRewardedAdsInQueue(adUnitId);

                }

            }

        }

    }

    /**
     * @param adUnitId Yok edilecek reklamın kimliğidir.
     */
    private void destroyRewardedAdsInQueue(@NonNull String adUnitId) {

        ConcurrentLinkedQueue<AdMostInterstitial> queue = getQueue(adUnitId);

        if (queue != null && !queue.isEmpty()) {

            for (AdMostInterstitial rewardedAd : queue) {

                rewardedAd.destroy();

            }

            queue.clear();

        }

    }

    public void destroyAllRewardedAds() {

        // Cancelling first keeps a scheduled refresh from refilling queues while they are being
        // destroyed.
        if (rewardedAdManagementFuture != null) rewardedAdManagementFuture.cancel(true);

        if (storage != null) {

            Set<String> set = storage.keySet();

            if (!set.isEmpty()) {

                for (String adUnitId : set) {

                    destroyRewardedAdsInQueue(adUnitId);

                }

                storage.clear();
            }

        }

    }

    public void removeProcessLifecycleOwnerObserver() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * Sıradan gösterime hazır ilk reklamı çeker; hazır olmayanları sıradan atar.
     *
     * @param adUnitId Yüklenmiş olan reklamın kimliği.
     */
    @Nullable
    public AdMostInterstitial pollRewardedAd(@NonNull String adUnitId) {

        // Ads that are not ready are polled out and destroyed, not requeued. A returned ad also
        // leaves the queue, so a later refresh replaces it.
        while (sizeOfQueue(adUnitId) > 0) {

            AdMostInterstitial candidate = poll(adUnitId);

            if (candidate != null && candidate.isLoaded() && candidate.isReadyToShow()) {
                return candidate;
            } else if (candidate != null) {
                candidate.destroy();
            }

        }

        return null;
    }
}
