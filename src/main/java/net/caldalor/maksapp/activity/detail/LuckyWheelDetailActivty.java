/*
 * Shows a competition lucky wheel: it loads the prize image and the wheel setup from the server,
 * lets the user spin, and reports the won prize. fetchActivityData sends two requests, and
 * onResponse routes each reply by its request tag. The wheel reply builds the wheel's images,
 * offset and items, starts the countdown and picks the spin button's state. A spin starts from a
 * button click or from a completed rewarded ad. When the wheel stops, the prize is posted, and the
 * reply to that post fetches the wheel data again. The refetch refreshes the countdown and the
 * button state, so the next spin is either allowed, offered with an ad or blocked.
 */
package net.caldalor.maksapp.activity.detail;

import admost.sdk.AdMostInterstitial;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsalio.ObsalioEvent;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import adlistener.AdMostListener;
import app.ads.AdUnitConfig;
import analytics.AnalyticsClickListener;
import app.net.ApiManager;
import json.JsonUtils;
import luckywheel.LuckyWheelListener;
import luckywheel.LuckyWheelPrize;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.fcm.obsalio.ObsalioLuckyWheelSpin;
import net.caldalor.maksapp.manager.AdmostRewardedAdManager;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.widgets.custom.LuckyWheel;
import queue.RequestQueueManager;
import request.ApiRequest;
import theme.ColorResolver;

/**
 * Serves as the listener for both wheel stop events and countdown end, so it receives the prize
 * callback and the signal to refetch when the wait is over.
 */
public class LuckyWheelDetailActivty extends DetailActivity implements LuckyWheelListener, CountdownView.OnCountdownEndListener {
    private SimpleDraweeView prizes;
    private LuckyWheel luckyWheel;
    private CountdownView countdownView;
    private Button spinLuckyWheelButton;
    /**
     * Set after the first valid item is added, so later refetches (after a prize post or countdown
     * end) refresh images, offset and button state without adding the wheel's sectors a second
     * time.
     */
    private boolean luckyWheelItemsAdded;

    /**
     * Uses the competition manager's shared parameters plus this content's id, and tags the
     * request "GetCompetitionLuckyWheel"; onResponse uses that tag to route the reply back to the
     * three setup methods.
     */
    private void fetchCompetitionLuckyWheelData() {
        TreeMap<String, String> requestParams = CompetitionManager.getInstance().buildRequestParams();
        requestParams.put("id", getContentDetail().content);
        ApiRequest competitionLuckyWheelRequest = ApiManager.getReadyInstance()
                .buildSimpleRequest("GetCompetitionLuckyWheel", requestParams, this);
        RequestQueueManager.getInstance().add(competitionLuckyWheelRequest);
    }

    /**
     * Sends only the content id, without the competition parameters; the reply's "imageUrl" fills
     * the prizes image.
     */
    private void fetchCompetitionSummaryPrizesData() {
        TreeMap<String, String> requestParams = new TreeMap<>();
        requestParams.put("id", getContentDetail().content);
        ApiRequest competitionPrizeRequest = ApiManager.getReadyInstance()
                .buildSimpleRequest("GetCompetitionSummaryPrizes", requestParams, this);
        RequestQueueManager.getInstance().add(competitionPrizeRequest);
    }

    /**
     * Called from the wheel's stop callback; the won points and the last spin type (standard or
     * rewarded ad) go to the server together.
     */
    private void postLuckyWheelPrize(LuckyWheelPrize wonLuckyWheelPrize) {
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        TreeMap<String, String> requestParams = competitionManager == null
                ? null : competitionManager.buildRequestParams();
        if (requestParams != null) {
            requestParams.put("point", wonLuckyWheelPrize.getPoint().toString());
            // Current time in whole seconds, truncated: 12345678 ms becomes "12345".
            requestParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            requestParams.put("type", luckyWheel.getLastSpinType().getTypeString());
        }
        ApiRequest competitionPrizeRequest = ApiManager.getReadyInstance()
                .buildSimpleRequest("PostLuckyWheelPrize", requestParams, this);
        RequestQueueManager.getInstance().add(competitionPrizeRequest);
    }

    private void setupLuckyWheel(Object fetchedDetailData) {
        // Images are only replaced when the reply carries a non-empty URL, so a partial reply
        // keeps what the wheel already shows.
        AbstractMap<String,?> luckyWheelMap = JsonUtils.getMap(null, fetchedDetailData);
        if (luckyWheelMap == null || luckyWheelMap.isEmpty()) { return; }

        String luckyWheelNeedleImageUrl = JsonUtils.getString("luckyWheelNeedleImageUrl", luckyWheelMap);
        if (luckyWheelNeedleImageUrl != null && !luckyWheelNeedleImageUrl.isEmpty()) {
            luckyWheel.setNeedleImageURI(luckyWheelNeedleImageUrl);
        }

        String luckyWheelImageUrl = JsonUtils.getString("luckyWheelImageUrl", luckyWheelMap);
        if (luckyWheelImageUrl != null && !luckyWheelImageUrl.isEmpty()) {
            luckyWheel.setWheelImageURI(luckyWheelImageUrl);
        }

        // A missing offset (Integer.MIN_VALUE) is ignored by the setter.
        luckyWheel.setClockwiseOffsetDegree(JsonUtils.getInt("clockwiseOffsetDegree", fetchedDetailData));

        AbstractCollection<?> items = JsonUtils.getList("items", fetchedDetailData);
        // The flag is checked once, before the loop, so on the first reply every valid item is
        // still added even though the flag turns true after the first one.
        if (!luckyWheelItemsAdded && items != null && !items.isEmpty()) {
            for (Object itemRaw : items) {
                String tag = JsonUtils.getString("tag", itemRaw);
                // An item missing its tag, value, angle or weight is skipped on its own, and the
                // rest of the list is still read; getInt reports a missing number as
                // Integer.MIN_VALUE.
                if (tag == null || tag.isEmpty()) { continue; }

                int value = JsonUtils.getInt("value", itemRaw);
                if (value == Integer.MIN_VALUE) { continue; }

                int lengthInDegree = JsonUtils.getInt("lengthInDegree", itemRaw);
                if (lengthInDegree == Integer.MIN_VALUE) { continue; }

                int weight = JsonUtils.getInt("weight", itemRaw);
                if (weight == Integer.MIN_VALUE) { continue; }

                LuckyWheelPrize.LuckyWheelItemBuilder itemBuilder = new LuckyWheelPrize.LuckyWheelItemBuilder(tag);
                itemBuilder.setPoints(value).setSectorAngle(lengthInDegree).setWeight(weight);
                luckyWheel.addItem(itemBuilder.build());
                luckyWheelItemsAdded = true;
            }
        }

        // Set on every wheel reply, so the activity gets the start and stop callbacks even if no
        // new items were added.
        luckyWheel.setListener(this);
    }

    private void setupCountdownView(Object fetchedDetailData) {
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        if (competitionManager == null) { return; }

        // A missing field comes back as Integer.MIN_VALUE, which is not above zero, so it is
        // handled like a zero wait.
        long countDownToWheelAvaibilityInSeconds = JsonUtils.getInt("countDownToWheelAvaibility", fetchedDetailData);

        competitionManager.startCountdown(countDownToWheelAvaibilityInSeconds);
        // The end callback is only attached for a positive wait; for 90 seconds, 90 * 1000 = 90000
        // is passed and onEnd refetches the wheel once it runs out, while 0 leaves no listener and
        // causes no refetch.
        countdownView.setOnCountdownEndListener(countDownToWheelAvaibilityInSeconds > 0 ? this : null);
        countdownView.f(countDownToWheelAvaibilityInSeconds * 1000);
    }

    /**
     * Each state sets background, enabled flag, text and icon together, so switching between
     * states leaves no leftover icon or look from the previous state.
     */
    private void setupContainersAndSpinText(SpinButtonState normal) {
        switch (normal) {
            case NORMAL:
                spinLuckyWheelButton.setBackgroundResource(R.drawable.spin_lucky_wheel_bg_normal);
                spinLuckyWheelButton.setEnabled(true);
                // A new listener on each NORMAL pass replaces the earlier one rather than adding
                // to it.
                spinLuckyWheelButton.setOnClickListener(new SpinClickListener());
                spinLuckyWheelButton.setText("ÇARKI ÇEVİR");
                spinLuckyWheelButton.setCompoundDrawables(null, null, null, null);
                break;
            case WITH_AD:
                spinLuckyWheelButton.setBackgroundResource(R.drawable.spin_lucky_wheel_bg_with_rewarded_ad);
                spinLuckyWheelButton.setEnabled(true);
                spinLuckyWheelButton.setOnClickListener(new RewardedSpinClickListener());
                spinLuckyWheelButton.setText("İZLE ve BİR DAHA ÇEVİR");
                Drawable videoCam = ColorResolver.getInstance()
                        .getDrawable(R.drawable.ic_lucky_wheel_spin_with_ad, null);
                if (videoCam != null) {
                    spinLuckyWheelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, videoCam, null);
                }
                break;
            // The click listener from an earlier state stays attached, but the disabled button
            // does not fire it.
            case FORBIDDEN:
                spinLuckyWheelButton.setBackgroundResource(R.drawable.spin_lucky_wheel_bg_deactive);
                spinLuckyWheelButton.setEnabled(false);
                spinLuckyWheelButton.setText("ÇEVİRME HAKKINIZ DOLDU");
                spinLuckyWheelButton.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_lucky_wheel_detail;
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        fetchCompetitionSummaryPrizesData();
        fetchCompetitionLuckyWheelData();
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        prizes = (SimpleDraweeView) findViewById(R.id.prizes);
        luckyWheel = (LuckyWheel) findViewById(R.id.luckyWheel);
        countdownView = (CountdownView) findViewById(R.id.countdownView);
        spinLuckyWheelButton = (Button) findViewById(R.id.spinLuckyWheelButton);
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZoneId) {
        // Only the rewarded zone is turned on for this screen, and the match ignores case.
        return adZoneId.equalsIgnoreCase("rewardedZone");
    }

    @Override
    public AdMostListener getBaseAdmostRewardedAdListener(String adZoneId) {
        return new RewardedAdListener();
    }

    /**
     * Chooses one state: free spin first, otherwise an ad spin, otherwise blocked; for example,
     * isLuckyWheelAvailable false and isAdsAvailable true gives WITH_AD.
     */
    private void setupContainersAndSpinText(Object fetchedDetailData) {
        boolean isFree = JsonUtils.getBoolean("isLuckyWheelAvailable", fetchedDetailData);
        boolean isAdActive = JsonUtils.getBoolean("isAdsAvailable", fetchedDetailData);

        setupContainersAndSpinText(isFree ? SpinButtonState.NORMAL : (isAdActive ? SpinButtonState.WITH_AD : SpinButtonState.FORBIDDEN));
    }

    private class SpinClickListener extends AnalyticsClickListener {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            triggerSpin(LuckyWheel.SpinType.STANDART);
        }

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_LuckyWheelDetail";
        }

        @Override
        public String getItemName(View v) {
            return "Spin";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle firebaseAnalyticsEventBundle = new Bundle();
            firebaseAnalyticsEventBundle.putString("item_name", "Spin");
            firebaseAnalyticsEventBundle.putString("item_category", "LuckyWheelDetail");
            return firebaseAnalyticsEventBundle;
        }
    }

    /**
     * If there is no ad manager or no ad is ready for this screen's rewarded zone, a click only
     * records the analytics event.
     */
    private class RewardedSpinClickListener extends AnalyticsClickListener {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            String adZoneId = AdUnitConfig.getInstance().getRewardedZoneId(getAdContextName());
            AdmostRewardedAdManager admostRewardedAdManager = AdmostRewardedAdManager.getInstance();
            if (admostRewardedAdManager != null) {
                AdMostInterstitial admostRewardedAd = admostRewardedAdManager.pollRewardedAd(adZoneId);
                if (admostRewardedAd != null) {
                    // A fresh listener per ad keeps the reward flag of one showing apart from
                    // another.
                    admostRewardedAd.setListener(new RewardedAdListener());
                    admostRewardedAd.show();
                }
            }
        }

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_LuckyWheelDetail";
        }

        @Override
        public String getItemName(View v) {
            return "WatchRewardedAdAndSpin";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle firebaseAnalyticsEventBundle = new Bundle();
            firebaseAnalyticsEventBundle.putString("item_name", "WatchRewardedAdAndSpin");
            firebaseAnalyticsEventBundle.putString("item_category", "LuckyWheelDetail");
            return firebaseAnalyticsEventBundle;
        }
    }

    /**
     * Spins only after the ad is both completed and then dismissed; ready and fail reset the flag
     * so a failed or skipped ad gives no spin.
     */
    private class RewardedAdListener extends AdMostListener {
        private boolean rewarded;

        @Override
        public void onReady(String zoneId, int sdkId) {
            super.onReady(zoneId, sdkId);
            rewarded = false;
        }

        @Override
        public void onComplete(String networkName) {
            super.onComplete(networkName);
            rewarded = true;
        }

        @Override
        public void onFail(int error) {
            super.onFail(error);
            rewarded = false;
        }

        @Override
        public void onDismiss(String networkName) {
            super.onDismiss(networkName);
            if (rewarded) {
                // Cleared before spinning so a second dismiss call for the same ad cannot trigger
                // a second spin.
                rewarded = false;
                triggerSpin(LuckyWheel.SpinType.REWARDED_AD);
            }
        }
    }

    @Override
    public void onEnd(CountdownView countdownView) {
        fetchCompetitionLuckyWheelData();
    }

    @Override
    public void luckyWheelStartedToSpinWitTarget(LuckyWheelPrize targetItem) {
    }

    /**
     * The stop callback is where the prize is known, so posting here means the server gets the
     * target the wheel actually landed on.
     */
    @Override
    public void luckyWheelStoppedToSpinWitTarget(LuckyWheelPrize targetItem) {
        postLuckyWheelPrize(targetItem);
    }

    @Override
    public ObsalioEvent getObsalioEvent() {
        // Returns null when there is no content id, and in that case no spin event is built.
        String contentId = getContentDetail().content;
        if (contentId != null && !contentId.isEmpty()) {
            ObsalioLuckyWheelSpin obsalioLuckyWheelSpin = new ObsalioLuckyWheelSpin();
            obsalioLuckyWheelSpin.setWheelId(contentId);
            return obsalioLuckyWheelSpin;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        String id = (String) tag;
        switch (id) {
            case "GetCompetitionSummaryPrizes": {
                String prizesImageUrl = JsonUtils.getString("imageUrl", response);
                if (prizesImageUrl != null && !prizesImageUrl.isEmpty()) {
                    prizes.setImageURI(prizesImageUrl);
                }
                break;
            }
            // The title depends on the reply's "success" flag, and a banner appears only for a
            // non-empty message; user points are always marked changed and the wheel is refetched,
            // so the countdown and button state follow the new allowance.
            case "PostLuckyWheelPrize": {
                Objects.toString(response);
                String message = JsonUtils.getString("message", response);
                if (message != null && !message.isEmpty()) {
                    boolean success = JsonUtils.getBoolean("success", response);
                    String title = success ? "Bilgilendirme" : "Hata";
                    CompetitionManager.getInstance().showCookieBar(title, message);
                }
                CompetitionManager.getInstance().notifyUserPointsChanged(null);

                fetchCompetitionLuckyWheelData();
                break;
            }
            // The three setups share one reply; setupLuckyWheel returns early on an empty map, but
            // the countdown and button setups still run.
            case "GetCompetitionLuckyWheel": {
                setupLuckyWheel(response);
                setupCountdownView(response);
                setupContainersAndSpinText(response);
            }
            default:

        }
    }

    /**
     * The spin type is recorded by the wheel, and postLuckyWheelPrize later reads it as the "type"
     * parameter.
     */
    private void triggerSpin(LuckyWheel.SpinType spinType) {
        luckyWheel.spinWheelWithWeightedRandomTarget(spinType);
        sendObsalioEvent();
    }

    public enum SpinButtonState {
        NORMAL, WITH_AD, FORBIDDEN
    }
}
