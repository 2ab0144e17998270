/*
 * Builds the home page feed. fetchFragmentData sends one request per feed block, and onResponse
 * routes each reply by its tag to the matching setter on HomePageNewsRecyclerAdapter. The fanzone,
 * competition tickets and competition general requests go out only when AppPackageInfo reports the
 * main app. Auth, competition and streak notifiers are registered in
 * addFragmentPersistantListeners and released in removeFragmentPersistantListeners, and their
 * callbacks refetch the ticket, competition or streak blocks. Competition and streak replies are
 * also pushed to Obsalio as user attributes, and HomePageTapListener turns taps into navigation by
 * section id.
 */
package net.caldalor.maksapp.fragment.front;

import competition.CompetitionListener;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.obsalio.Obsalio;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import app.net.ApiManager;
import listener.CompetitionMemberListener;
import listener.StreakGameListener;
import listener.OnItemSingleTapUpListener;
import json.JsonUtils;
import net.caldalor.maksapp.adapter.recycler.HomePageNewsRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.StreakGameNotifier;
import net.caldalor.maksapp.manager.CompetitionManager;
import queue.RequestQueueManager;
import request.ApiRequest;
import section.Section;
import touch.BaseItemTouchListener;

public class HomePageNewsFragment extends LinearListingFragment implements CompetitionMemberListener, CompetitionListener, StreakGameListener
{

    @Override
    public void addFragmentPersistantListeners()
    {
        // super runs first so the base listing keeps its own listeners. Every add here has a
        // matching remove in removeFragmentPersistantListeners, so keep the two methods in step
        // when a notifier is added.
        super.addFragmentPersistantListeners();
        AuthManager.getInstance().addLoginListener(this);
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        // CompetitionManager and StreakGameNotifier are null-checked and simply skipped when
        // absent, while AuthManager is used without a check.
        if (competitionManager != null) {
            competitionManager.addListener(this);
        }
        StreakGameNotifier streakGameNotifier = StreakGameNotifier.getInstance();
        if (streakGameNotifier != null)
        {
            streakGameNotifier.addListener(this);
        }
    }

    @Override
    public void removeFragmentPersistantListeners()
    {
        super.removeFragmentPersistantListeners();
        AuthManager.getInstance().removeLoginListener(this);
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        if (competitionManager != null) {
            competitionManager.removeListener(this);
        }
        StreakGameNotifier streakGameNotifier = StreakGameNotifier.getInstance();
        if (streakGameNotifier != null)
        {
            streakGameNotifier.removeListener(this);
        }
    }

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();

        // Each request is queued without waiting for the one before it. Every reply comes back
        // through onResponse and is matched there by its tag, so no fetch here depends on
        // another's result.
        fetchHomepageRedirect();
        fetchHeadlines();
        fetchHomepageBilyonerVideoBox();
        fetchVideos();
        fetchWeekMatches();
        fetchCompetitionTickets();
        fetchCompetitionGeneral();
        fetchGetStreakGameInfo();
    }

    private void fetchHomepageRedirect()
    {
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHomepageRedirect", null, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    private void fetchHeadlines()
    {
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHeadlines", null, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    private void fetchVideos()
    {
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetVideos", null, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    private void fetchGetStreakGameInfo()
    {
        // StreakGameNotifier.buildParams supplies the parameters. This fetch is also run again
        // from both streak callbacks near the end of the class.
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetStreakGameMain", StreakGameNotifier.buildParams(), this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    private void fetchHomepageBilyonerVideoBox()
    {
        AppPackageInfo appPackageInfo = AppPackageInfo.getInstance();
        // The fanzone block is requested only in the main app, so in other builds
        // setBilyonerVideoBoxesData is never reached.
        if (appPackageInfo != null && appPackageInfo.isMainApp())
        {
            ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetBilyonerFanzone", null, this);
            RequestQueueManager.getInstance().add(jsonObjectRequest);
        }
    }

    private void fetchWeekMatches()
    {
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetWeekMatches", null, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    private void fetchCompetitionTickets()
    {
        AppPackageInfo appPackageInfo = AppPackageInfo.getInstance();
        if (appPackageInfo.isMainApp())
        {
            CompetitionManager competitionManager = CompetitionManager.getInstance();
            // When CompetitionManager is absent, the request still goes out but with null params,
            // the same as the parameterless fetches above.
            TreeMap<String, String> requestParams = (competitionManager != null) ? competitionManager.buildRequestParams() : null;
            ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetCompetitionTickets", requestParams, this);
            RequestQueueManager.getInstance().add(jsonObjectRequest);
        }
    }

    private void fetchCompetitionGeneral()
    {
        AppPackageInfo appPackageInfo = AppPackageInfo.getInstance();
        if (appPackageInfo.isMainApp())
        {
            CompetitionManager competitionManager = CompetitionManager.getInstance();
            TreeMap<String, String> requestParams = (competitionManager != null) ? competitionManager.buildRequestParams() : null;
            ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetCompetitionGeneral", requestParams, this);
            RequestQueueManager.getInstance().add(jsonObjectRequest);
        }
    }

    @Override
    public void onMemberCustomInfoChangedListener(AuthManager.LoginState loginState)
    {
        // Only the tickets block is refetched when member info changes; this main-app check
        // repeats the one inside fetchCompetitionTickets.
        if (AppPackageInfo.getInstance().isMainApp())
        {
            fetchCompetitionTickets();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onErrorResponse(error, tag, bodyParams, queryParams);
        Objects.toString(tag);
        String localizedMessage = error.getLocalizedMessage();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        // A new adapter is built on each call. onResponse finds the live one through
        // getRecyclerAdapterAs and drops replies when no adapter of this type is attached.
        return new HomePageNewsRecyclerAdapter(this);
    }

    @Override
    public boolean isRecyclerViewScrollToTopEnabled()
    {
        return true;
    }

    @Override
    public String recyclerViewScrollToTopJsonRequestApiName()
    {
        // Uses the same name as the headlines fetch and the headlines case in onResponse.
        return "GetHeadlines";
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return new HomePageTapListener();
    }

    @Override
    public void onCompetitionMemberTicketsNumberChanged()
    {
        if (AppPackageInfo.getInstance().isMainApp())
        {
            fetchCompetitionTickets();
        }
    }

    @Override
    public void onCompetitionUserPointsChanged(@Nullable String s)
    {
        // A points change can affect both competition blocks, so both the tickets and the general
        // data are refetched.
        if (AppPackageInfo.getInstance().isMainApp())
        {
            fetchCompetitionTickets();
            fetchCompetitionGeneral();
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Only String tags are routed. The switch cases match the names passed to
        // buildSimpleRequest in the fetch methods, and any unknown tag falls to the default and is
        // ignored.
        if (tag instanceof String)
        {
            HomePageNewsRecyclerAdapter newsRecyclerAdapter = getRecyclerAdapterAs(HomePageNewsRecyclerAdapter.class);
            if (newsRecyclerAdapter != null)
            {
                String str = (String)tag;
                switch (str) {
                    // The streak reply fills the adapter and is also pushed to Obsalio.
                    case "GetStreakGameMain":
                        newsRecyclerAdapter.setStreakGameData(response);
                        sendSteakGameDataToObsalio(response);
                        return;
                    case "GetCompetitionGeneral":
                        newsRecyclerAdapter.setCompetitionGeneralData(response);
                        return;
                    case "GetVideos":
                        newsRecyclerAdapter.setVideoBoxData(response);
                        return;
                    // The tickets reply fills the adapter and also pushes point and ticket counts
                    // to Obsalio.
                    case "GetCompetitionTickets":
                        newsRecyclerAdapter.setHomepageCompetitionTicketsData(response);
                        sendCompetitionDataToObsalio(response);
                        return;
                    case "GetHeadersTest":
                        response.toString();
                        return;
                    case "GetHeadlines":
                        newsRecyclerAdapter.setHomepagePremiumBannerData(response);
                        // A single headlines reply feeds three adapter blocks, the premium banner,
                        // the main headlines and the other news, so no separate premium banner
                        // request is sent from this fragment.
                        newsRecyclerAdapter.setMainHeadlinesData(response);
                        newsRecyclerAdapter.setOtherNewsData(response);
                        return;
                    case "GetPremiumBanner":
                        newsRecyclerAdapter.setHomepagePremiumBannerData(response);
                        return;
                    case "GetHomepageRedirect":
                        newsRecyclerAdapter.setHomepageRedirectData(response);
                        return;
                    case "GetBilyonerFanzone":
                        newsRecyclerAdapter.setBilyonerVideoBoxesData(response);
                        return;
                    case "GetWeekMatches":
                        newsRecyclerAdapter.setWeekMatchesData(response);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void sendCompetitionDataToObsalio(Object jSONObject)
    {
        // Nothing is pushed unless the reply's success flag is true. Points are always set,
        // defaulting to 0 when missing, but tickets are set only for a signed-in user. For
        // example, a reply with success true, point 120 and total_tickets 3 for a signed-out user
        // sends points 120 and no ticket value.
        if (JsonUtils.getBoolean("success", jSONObject))
        {
            MyObsalioUser user = new MyObsalioUser();
            user.setCompetitionPoints(JsonUtils.getInt("point", jSONObject, 0));
            if (AuthManager.getInstance().isSignedIn())
            {
                user.setCompetitionTickets(JsonUtils.getInt("total_tickets", jSONObject, 0));
            }
            Obsalio.updateUser(user);
        }
    }
    private void sendSteakGameDataToObsalio(Object jSONObject)
    {
        // The update is sent only on success. The streak is read as an int, defaulting to 0, and
        // passed on as a string, so a missing streak becomes "0".
        if (JsonUtils.getBoolean("success", jSONObject))
        {
            MyObsalioUser user = new MyObsalioUser();
            user.setStreakGameStreaks(String.valueOf(JsonUtils.getInt("streak", jSONObject, 0)));
            Obsalio.updateUser(user);
        }
    }

    @Override
    public void onLoginStatusChangedListener(AuthManager.LoginState loginState)
    {

    }
    @Override
    public void onStreakGameAppOpenEventSendSuccessfully() {
        // Both streak callbacks refetch the streak block so that the adapter reflects the state
        // after the app-open event or the ticket conversion.
        fetchGetStreakGameInfo();
    }

    @Override
    public void onStreakGameTicketConvertSuccessfully() {
        fetchGetStreakGameInfo();
    }


    /**
     * This is an inner, non-static class so that taps can reach the fragment's getActivityAs and
     * startLoginProcessWithRequestCode. The event name is fixed, while the item name and the
     * bundle join the section name with the tapped index.
     */
    public class HomePageTapListener extends BaseItemTouchListener
    {

        /** Taps on a slider or strip inside a row hand over the item tapped in it. */
        @Override
        public boolean chekForHasAdapterView()
        {
            return true;
        }

        @Override
        public String getEventName(int adapterPosition, boolean flag, Section section, int itemIndex, Object object)
        {
            return "RecyclerViewTouch_HomePage";
        }

        @Override
        public String getItemName(int adapterPosition, boolean flag, Section section, int itemIndex, Object object)
        {
            // Uses the section's tracking name, whereas getBundle uses getName. For example,
            // tracking name "news" and index 2 give "news_2".
            return section.getTrackingName() + "_" + itemIndex;
        }

        @Override
        public Bundle getBundle(int adapterPosition, boolean flag, Section section, int itemIndex, Object object) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", section.getName() + "_" + itemIndex);
            bundle.putString("item_category", "HomePage");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int adapterPosition, boolean flag, Section section, int itemIndex, Object object)
        {
            // super runs first, then the section id decides where the link is read from. Ids not
            // listed here, and any case that finds no link, leave reqUrl null, so no navigation
            // happens.
            super.onSingleTapUp(adapterPosition, flag, section, itemIndex, object);

            String reqUrl = null;

            switch (section.getId())
            {
                case 1:
                    reqUrl = JsonUtils.getString("url", object);
                    break;

                case 3:
                    String[] apiPathParams = {"clickUrl", "url"};
                    // Reads object.clickUrl.url. When that is missing the tap falls back to the
                    // competition path instead of a link: a signed-in user triggers
                    // sendConvertPointsToTicket, a signed-out user is sent to login with request
                    // code 2311, and nothing is navigated.
                    String url = JsonUtils.getStringAtPath(Arrays.asList(apiPathParams), object);
                    if(url != null) {
                        reqUrl = url;
                    } else {
                        AuthManager authManager = AuthManager.getInstance();
                        if (authManager != null)
                        {
                            if (authManager.isSignedIn())
                            {
                                CompetitionManager competitionManager = CompetitionManager.getInstance();
                                if (competitionManager != null)
                                {
                                    competitionManager.sendConvertPointsToTicket();
                                }
                            } else
                            {
                                startLoginProcessWithRequestCode(2311);
                            }
                        }
                    }
                    break;

                case 4:
                    reqUrl = JsonUtils.getString("url", object);
                    break;

                case 5:
                    String urlVideoBox = JsonUtils.getString("url", object);
                    // The link is dropped only when it is non-empty, the BetBulletinV2Fragment
                    // link check fails and it lacks the given substring. A null or empty url is
                    // still copied into reqUrl, and a null one then stops at the check below.
                    if ((urlVideoBox != null && !urlVideoBox.isEmpty()) && (!BetBulletinV2Fragment.isAbleToLinkBilyoner() && !urlVideoBox.contains("newsportal.example")))
                    {
                        // Link not allowed: leave the url unset
                    }
                    else
                    {
                        reqUrl = urlVideoBox;
                    }

                    break;

                case 6:
                    reqUrl = JsonUtils.getString("url", object);
                    break;

                case 7:
                    // This section keeps its link under the "GA" key rather than "url".
                    reqUrl = JsonUtils.getString("GA", object);
                    break;

                case 8:
                    reqUrl = JsonUtils.getString("url", object);
                    break;

                case 9:
                    reqUrl = JsonUtils.getString("url", object);
                    break;
            }

            if (reqUrl != null)
            {
                // Navigation needs the host activity typed as FragmentActivity.
                ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), reqUrl);
            }

        }

    }
}
