/*
 * Connects a content video player to the IMA SDK's ad flow. The constructor builds a display
 * container and an ads loader over the player's ad UI. requestAds stores the start time and sends
 * a request, and AdsLoadedHandler then installs a manager whose events pause content for ads and
 * resume it afterwards. Shared state is adsManager, adPlaying and playAdsAfterTime, which
 * requestAds must set before the loaded callback reads it. While content is paused for ads, a tap
 * on touchView toggles ad pause, and pause, resume and destroy route lifecycle calls to the ads or
 * the content.
 */
package net.caldalor.maksapp.widgets.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

/**
 * Wraps one IMA ads loader, created once in the constructor and released by destroy(), and the
 * current AdsManager, which is replaced on each successful ad request and nulled once all ads
 * complete or destroy() is called.
 */
public class AdsController {

    public ImaSdkFactory sdkFactory;
    public AdsManager adsManager;
    public final AdsLoader adsLoader;
    public String adTagUrl;
    public AdDisplayContainer adDisplayContainer;
    public VideoPlayerWithAdPlayback player;
    /**
     * True between a content pause for ads and the next resume, and kept in step by PAUSED and
     * RESUMED events; the touch listener reads it to choose between pausing and resuming the ads.
     */
    public boolean adPlaying;
    /**
     * Set only after a manager has been initialised; nothing in this class sets it back to false.
     */
    public boolean initialized;
    /**
     * Content time in seconds from which ads should play, written by requestAds just before the
     * request so the loaded callback can pass it to the rendering settings and to seekTo.
     */
    public double playAdsAfterTime = -1;
    public View touchView;
    public String contentVideoPath;

    /**
     * Registered once on the loader in the constructor and called for each successful request; it
     * replaces adsManager, attaches listeners and only then calls init.
     */
    public class AdsLoadedHandler implements AdsLoader.AdsLoadedListener {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            adsManager = adsManagerLoadedEvent.getAdsManager();
            // Any ad error from the manager resumes content, so playback does not stay paused
            // behind a failed ad.
            adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    adErrorEvent.getError().getMessage();
                    onContentResumeRequested();
                }
            });

            // Attach event and error event listeners.
            adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent event) {
                    switch (event.getType()) {
                        // The manager only starts playing after init has loaded the ads.
                        case LOADED:
                            adsManager.start();
                            break;
                        case CONTENT_PAUSE_REQUESTED:
                            // AdsManager wants to pause your content:
                            // pause playing the content video, then display ad UI.
                            onContentPauseRequested();
                            break;
                        // PAUSED and RESUMED flip adPlaying so the next tap on touchView does the
                        // opposite action.
                        case PAUSED:
                            adPlaying = false;
                            player.pause();
                            break;
                        case RESUMED:
                            adPlaying = true;
                            player.resume();
                            break;
                        case CONTENT_RESUME_REQUESTED:
                            // AdsManager wants to resume your content:
                            // Hide the ad UI and resume playing the content video.
                            onContentResumeRequested();
                            break;
                        case ALL_ADS_COMPLETED:
                            // All of the ads are done.
                            if (adsManager != null) {
                                adsManager.destroy();
                                adsManager = null;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            // The rendering settings carry the same start time the content is then seeked to, so
            // ads and content begin from one position.
            AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
            adsRenderingSettings.setPlayAdsAfterTime(playAdsAfterTime);
            adsManager.init(adsRenderingSettings);
            seekTo(playAdsAfterTime);
            initialized = true;
        }
    }

    /**
     * The display container must exist before the loader, which is built over it; the language
     * comes from localeCode, and a loader error, such as a failed request, resumes the content.
     */
    public AdsController(Context context, VideoPlayerWithAdPlayback player, View touchView, String localeCode) {
        this.player = player;
        this.touchView = touchView;
        adPlaying = false;
        sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        settings.setLanguage(localeCode);
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(player.getAdUiContainer(), player.getVideoAdPlayer());
        adsLoader = sdkFactory.createAdsLoader(context, settings, adDisplayContainer);
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                onContentResumeRequested();
            }
        });
        adsLoader.addAdsLoadedListener(new AdsLoadedHandler());
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setContentVideoPath(String contentVideoPath) {
        player.setContentVideoPath(contentVideoPath);
        this.contentVideoPath = contentVideoPath;
    }

    /**
     * A null or empty tag sends no request and resumes content at once; otherwise any previous
     * manager is destroyed before the new request.
     */
    public void requestAds(double playAdsAfterTime) {
        if (adTagUrl != null && !adTagUrl.isEmpty()) {
            if (adsManager != null) {
                adsManager.destroy();
            }
            // Create an AdsRequest object to request ads.
            AdsRequest request = sdkFactory.createAdsRequest();
            request.setAdTagUrl(adTagUrl);
            request.setContentProgressProvider(player.getContentProgressProvider());
            this.playAdsAfterTime = playAdsAfterTime;
            adsLoader.requestAds(request);
        } else {
            onContentResumeRequested();
        }
    }

    /**
     * Seconds become whole milliseconds by truncation, for example 12.3456 gives 12345.
     */
    public void seekTo(double seconds) {
        player.seekTo((int)(seconds * 1000));
    }

    public final void onContentPauseRequested() {
        player.pauseContentForAdPlayback();
        adPlaying = true;
        addTouchListener();
    }

    public final void onContentResumeRequested() {
        player.resumeContentAfterAdPlayback();
        adPlaying = false;
        removeTouchListener();
    }

    /**
     * Replaces any listener already on touchView; only ACTION_DOWN is consumed, each down toggling
     * the ads, while every other action returns false.
     */
    public final void addTouchListener() {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (adPlaying) {
                        adsManager.pause();
                    } else {
                        adsManager.resume();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public final void removeTouchListener() {
        // Passing null clears whatever listener touchView had, not only the one added above.
        touchView.setOnTouchListener(null);
    }

    /**
     * prepareForPause runs first; the ads are paused only when a manager exists and the player
     * shows an ad, otherwise the content is paused.
     */
    public void pause() {
        player.prepareForPause();
        if (adsManager != null && player.getIsAdDisplayed()) {
            adsManager.pause();
        } else {
            player.pauseContent();
        }
    }

    public void resume() {
        player.prepareForResume();
        if (adsManager != null && player.getIsAdDisplayed()) {
            adsManager.resume();
        } else {
            player.resumeContent();
        }
    }

    /**
     * The manager is destroyed before the loader is released.
     */
    public void destroy() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        adsLoader.release();
    }
}
