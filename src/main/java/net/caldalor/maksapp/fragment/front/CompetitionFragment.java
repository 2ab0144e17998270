/*
 * Drives a competition screen fed by two requests, one for general data and one for tickets. Both
 * carry parameters from the competition manager when one exists. Each reply is routed by its tag
 * to a separate adapter setter. Login and competition listeners are added and removed as a pair,
 * and they refetch when member info, user points or ticket counts change. Taps depend on the
 * section: sections 1 and 2 open a url from the item. Section 3 starts a login, or converts points
 * to a ticket once signed in.
 */
package net.caldalor.maksapp.fragment.front;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;

import listener.OnItemSingleTapUpListener;

import touch.BaseItemTouchListener;

import section.Section;

import json.JsonUtils;

import queue.RequestQueueManager;

import request.ApiRequest;

import app.net.ApiManager;

import listener.CompetitionMemberListener;

import competition.CompetitionListener;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.adapter.recycler.CompetitionRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.manager.CompetitionManager;

public class CompetitionFragment extends LinearListingFragment implements CompetitionMemberListener, CompetitionListener
{
    // Methods
    private void fetchCompetitionGeneral()
    {
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        // When there is no competition manager, the request is sent without parameters.
        TreeMap<String, String> requestParams = (competitionManager != null) ? competitionManager.buildRequestParams() : null;

        ApiRequest getCompetitionGeneralRequest =
                ApiManager.getReadyInstance()
                        .buildSimpleRequest("GetCompetitionGeneral", requestParams, this);
        RequestQueueManager.getInstance()
                .add(getCompetitionGeneralRequest);
    }

    private void fetchCompetitionTickets()
    {
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        // Built the same way as the general request. Only the request name and the tag differ.
        TreeMap<String, String> requestParams = (competitionManager != null) ? competitionManager.buildRequestParams() : null;

        ApiRequest getCompetitionTicketsRequest =
                ApiManager.getReadyInstance()
                        .buildSimpleRequest("GetCompetitionTickets", requestParams, this);
        RequestQueueManager.getInstance()
                .add(getCompetitionTicketsRequest);
    }

    @Override
    public void onMemberCustomInfoChangedListener(AuthManager.LoginState _in_loginState)
    {
        // A change in member info can change the member's tickets, so only the tickets are
        // refetched.
        fetchCompetitionTickets();
    }

    /**
     * Login status changes trigger nothing here.
     */
    @Override
    public void onLoginStatusChangedListener(AuthManager.LoginState _in_loginState)
    {

    }

    @Override
    public int getContentViewResId()
    {
        // A screen-specific layout is used, because the two buttons wired below must exist in it.
        return R.layout.fragment_competition;
    }

    @Override
    public void makeContentViewConnections()
    {
        // The base class connects its views first. Then the two buttons are looked up in the
        // fragment's view.
        super.makeContentViewConnections();

        View view = getView();
        // Before the view exists there is nothing to wire, so the buttons keep no listeners.
        if (view == null)
            return;

        Button participationConditionsButton = view.findViewById(R.id.buttonParticipationConditions);

        // The null checks let a layout leave out either button without a crash.
        if (participationConditionsButton != null)
        {
            participationConditionsButton.setOnClickListener(
                new ParticipationConditionsClickListener());
        }

        Button resultsScheduleButton = view.findViewById(R.id.buttonResultsSchedule);

        if (resultsScheduleButton != null)
        {
            resultsScheduleButton.setOnClickListener(
                new ResultsScheduleClickListener());
        }
    }

    @Override
    public void onCompetitionUserPointsChanged(@Nullable String userPoints)
    {
        // A points change can affect both the tickets and the general data, so both are requested
        // again.
        fetchCompetitionTickets();
        fetchCompetitionGeneral();
    }

    @Override
    public void onCompetitionMemberTicketsNumberChanged()
    {
        fetchCompetitionTickets();
    }

    @Override
    public void addFragmentPersistantListeners()
    {
        super.addFragmentPersistantListeners();

        // Registers this fragment for login and member-info callbacks. The matching removal below
        // undoes it, so the two methods must stay paired.
        AuthManager.getInstance()
                .addLoginListener(this);

        CompetitionManager competitionManager = CompetitionManager.getInstance();
        // Without a competition manager, no competition events reach this fragment.
        if (competitionManager != null)
            competitionManager.addListener(this);
    }

    @Override
    public void removeFragmentPersistantListeners()
    {
        super.removeFragmentPersistantListeners();

        // Undoes the login registration made in addFragmentPersistantListeners.
        AuthManager.getInstance()
                .removeLoginListener(this);

        CompetitionManager competitionManager = CompetitionManager.getInstance();
        if (competitionManager != null)
            competitionManager.removeListener(this);
    }

    @Override
    public void fetchFragmentData()
    {
        // Two independent requests are sent. Each reply is handled on its own, by tag, in
        // onResponse.
        fetchCompetitionTickets();
        fetchCompetitionGeneral();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        // The adapter gets the results listener and a listener that does nothing, to attach to its
        // own views.
        return new CompetitionRecyclerAdapter(this, new ResultsScheduleClickListener(), new EmptyClickListener());
    }

    @Nullable
    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return new CompetitionSummaryTouchListener();
    }

    @Override
    public void startLoginProcessWithRequestCode(int _in_requestCode)
    {
        // Opens the login screen, and the request code is passed through to the result callback.
        startActivityForResult(new Intent(this.getActivity(), LoginActivity.class), _in_requestCode);
    }

    @Override
    public void onResponse(Object response, Object tag, @Nullable Map<String, String> bodyParams, @Nullable Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        if (!(tag instanceof String))
            return;

        CompetitionRecyclerAdapter recyclerAdapter = getRecyclerAdapterAs(CompetitionRecyclerAdapter.class);

        // If there is no adapter of the expected type, both kinds of reply are dropped.
        if (recyclerAdapter == null)
            return;

        // Any other String tag is ignored here after the base class has handled it.
        switch ((String) tag)
        {
            case "GetCompetitionGeneral":
            {
                recyclerAdapter.setCompetitionGeneralData(response);
            }
            break;

            case "GetCompetitionTickets":
            {
                recyclerAdapter.setCompetitionTicketsData(response);
            }
            break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, @Nullable Map<String, String> bodyParams, @Nullable Map<String, String> queryParams)
    {
        // Only passes the error to the base class. Failed requests leave the adapter's data
        // unchanged here.
        super.onErrorResponse(error, tag, bodyParams, queryParams);
    }

    // region Inner Classes
    public class EmptyClickListener implements View.OnClickListener
    {
        /**
         * Does nothing when clicked. It is used where the adapter needs a listener but no action.
         */
        @Override
        public void onClick(View v)
        {

        }
    }

    public class ResultsScheduleClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Shows a fixed short toast message.
            Toast.makeText(getContext(), "SONUÇLAR NE ZAMAN AÇIKLANACAK", Toast.LENGTH_SHORT).show();
        }
    }

    public class ParticipationConditionsClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Shows a fixed short toast message.
            Toast.makeText(getContext(), "KATILIM KOŞULLARI", Toast.LENGTH_SHORT).show();
        }
    }


    public class CompetitionSummaryTouchListener extends BaseItemTouchListener
    {
        @Override
        public String getItemName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            return section.getTrackingName() + "_" + position;
        }

        @Override
        public String getEventName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            return "RecyclerViewTouch_CompetitionSummary";
        }

        @Override
        public Bundle getBundle(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, section.getName() + "_" + position);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "CompetitionSummary");

            return bundle;
        }

        @Override
        public void onSingleTapUp(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            super.onSingleTapUp(recyclerViewItemType, isItemAdView, section, position, item);

            // Sections 1 and 2 both open a url, but from different keys, clickUrl and url. Other
            // section ids do nothing beyond the base tap handling.
            switch (section.getId())
            {
                case 1:
                    String url = JsonUtils.getString("clickUrl", item);

                    // A null or empty url is skipped, so nothing opens.
                    if (url != null && !url.isEmpty())
                        ContentNavigator.openContent(CompetitionFragment.this, url);
                break;

                case 3:
                    AuthManager authManager = AuthManager.getInstance();
                    // With no auth manager, the tap ends here.
                    if (authManager == null)
                        return;

                    // Users who are not signed in are sent to login with request code 2311 instead
                    // of converting points.
                    if (!authManager.isSignedIn())
                        startLoginProcessWithRequestCode(2311);
                    else
                    {
                        CompetitionManager competitionManager = CompetitionManager.getInstance();
                        // The conversion is requested only when a competition manager exists.
                        if (competitionManager != null)
                            competitionManager.sendConvertPointsToTicket();
                        else
                            return;
                    }
                break;

                case 2:
                    String url2 = JsonUtils.getString("url", item);

                    if (url2 != null && !url2.isEmpty())
                        ContentNavigator.openContent(CompetitionFragment.this, url2);
                break;
            }
        }
    }
    // endregion Inner Classes
}
