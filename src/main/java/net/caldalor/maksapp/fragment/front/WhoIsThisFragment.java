/*
 * Builds a detail screen whose layout depends on a state string in the fetched data.
 * fetchFragmentData queues a GetWhoIsThisCheck request with id parameters. When the matching
 * response arrives, updateGenericUI shows or hides the prize image and updateFragmentContainerView
 * places the announcement or question fragment in fragmentContainerView; both read the state from
 * getFetchedDetailData(). The reminder switch saves its value in LaunchPreferences under a fixed
 * key and pushes it to the Obsalio user, and the two buttons log analytics before opening their
 * fixed targets.
 */
package net.caldalor.maksapp.fragment.front;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsalio.Obsalio;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import net.caldalor.maksapp.fragment.dedicated.front.DetailFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.IdParamsBuilder;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import preferences.LaunchPreferences;
import navigation.FragmentNavigator;
import json.JsonUtils;
import analytics.AnalyticsClickListener;

public class WhoIsThisFragment extends DetailFragment {
    /**
     * The same constant serves as the request name, the response switch label and the detail API
     * name, so the three always agree. Being a compile-time constant is what lets it serve as a
     * case label.
     */
    private static final String GetWhoIsThisCheck = "GetWhoIsThisCheck";
    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    @LayoutRes
    public int getContentViewResId()
    {
        return R.layout.fragment_who_is_this;
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();

        View view = getView();
        if (view != null)
        {
            prizesImageSimpleDrawee = view.findViewById(R.id.prizesImageSimpleDrawee);

            reminderSwitch = view.findViewById(R.id.reminderSwitch);

            LaunchPreferences launchPreferences = LaunchPreferences.getInstance();
            // The stored reminder value defaults to "false". Boolean.parseBoolean turns only a
            // case-insensitive "true" into a checked switch, so a missing or malformed value
            // leaves the switch off.
            String whoIsThisRemindMe = launchPreferences.getString(OBSALIO_WHO_IS_THIS_REMIND_ME_KEY, "false");
            // The stored value is applied before the listener is attached, so restoring it does
            // not rewrite the preference or update Obsalio.
            reminderSwitch.setChecked(Boolean.parseBoolean(whoIsThisRemindMe));
            reminderSwitch.setOnCheckedChangeListener(new ReminderCheckedListener());


            resultsButton = view.findViewById(R.id.resultsButton);
            // Both buttons extend AnalyticsClickListener and call super.onClick before opening
            // their content.
            resultsButton.setOnClickListener(new ResultsTapListener());

            participantButton = view.findViewById(R.id.participantButton);
            participantButton.setOnClickListener(new ParticipantTapListener());
        }
    }


    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onErrorResponse(error, tag, bodyParams, queryParams);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        // The base handler runs first; getDetailJsonRequestApiName reports this same API, and the
        // two updates then read getFetchedDetailData().
        super.onResponse(response, tag, bodyParams, queryParams);
        String apiName = (String)tag;
        switch (apiName)
        {
            case GetWhoIsThisCheck:

                // The prize image is updated before the child fragment is swapped; other tags are
                // ignored.
                updateGenericUI();
                updateFragmentContainerView();
                break;

        }
    }


    // UTILITIES
    //--------------------------------------------------------------------------------------------//
    public enum WhoIsThisState {
        /**
         * Each constant keeps the lowercase string expected in the state field. fromString matches
         * case-insensitively, so "Enabled" gives ENABLED and an unknown value such as "closed"
         * gives DISABLED.
         */
        DISABLED("disabled"),
        ENABLED("enabled"),
        ATTENDED("attended");

        private final String name;

        private WhoIsThisState(String name)
        {
            this.name = name;
        }

        // Statik metod, verilen string değerine karşılık gelen enum sabitini döndürür
        public static WhoIsThisState fromString(String name)
        {
            for (WhoIsThisState state : values())
            {
                if (state.name.equalsIgnoreCase(name))
                {
                    return state;
                }
            }
            // Geçersiz string için hata fırlatmak yerine varsayılan bir değer döndürü  ebiliriz
            return DISABLED;
        }
    }

    private WhoIsThisState getCurrentState()
    {
        WhoIsThisState currentState = WhoIsThisState.DISABLED;

        // A missing or empty state stays DISABLED, the same as an unrecognized one.
        String stateStr = JsonUtils.getString("state", getFetchedDetailData());
        if (stateStr != null && !stateStr.isEmpty())
        {
            try
            {
                currentState = WhoIsThisState.fromString(stateStr);
            }
            catch (IllegalArgumentException e)
            {
                currentState = WhoIsThisState.DISABLED;
            }
        }
        return currentState;
    }

    private void updateFragmentContainerView()
    {
        FragmentNavigator navigator = FragmentNavigator.getInstance();
        if (navigator != null)
        {
            Class fragmentClass = null;

            // DISABLED and ATTENDED both lead to WhoIsThisAnnouncementFragment, and ENABLED leads
            // to WhoIsThisQuestionFragment; the same grouping drives updateGenericUI.
            switch (getCurrentState())
            {
                case DISABLED:
                    // Fallthrough
                case ATTENDED:
                    fragmentClass = WhoIsThisAnnouncementFragment.class;
                    break;
                case ENABLED:
                    fragmentClass = WhoIsThisQuestionFragment.class;
                    break;
            }

            // Navigation is skipped while the fragment has no activity, for example after it is
            // detached.
            if (fragmentClass != null && getActivity() != null)
            {
                // The flag goes into the same map that is then passed to navigateTo, so the
                // fetched data itself also keeps this extra entry.
                getFetchedDetailData().put("TriggerFetchFragmentDataOnParameterChange", Boolean.TRUE);
                navigator.navigateTo(this, fragmentClass, R.id.fragmentContainerView, getFetchedDetailData());

            }
        }
    }

    private void updateGenericUI()
    {
        switch (getCurrentState())
        {
            case DISABLED:
                // Fallthrough
            case ATTENDED:
                String prizeImageUrl = JsonUtils.getString("prizeImageUrl", getFetchedDetailData());
                // An empty or missing prizeImageUrl leaves whatever image the view already has,
                // but the view is still made visible.
                if (prizeImageUrl != null && !prizeImageUrl.isEmpty())
                {
                    prizesImageSimpleDrawee.setImageURI(prizeImageUrl);
                }
                prizesImageSimpleDrawee.setVisibility(View.VISIBLE);
                break;
            case ENABLED:
                // GONE rather than INVISIBLE means the image takes no layout space while the
                // question fragment is shown.
                prizesImageSimpleDrawee.setVisibility(View.GONE);
                break;
        }
    }


    // REQUESTS
    //--------------------------------------------------------------------------------------------//
    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();
        // IdParamsBuilder supplies the query map, and the response comes back to onResponse with
        // GetWhoIsThisCheck as the tag.
        TreeMap parameters = IdParamsBuilder.buildIdParams();
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(GetWhoIsThisCheck, parameters, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public String getDetailJsonRequestApiName()
    {
        return GetWhoIsThisCheck;
    }

    // MEMBERS
    //--------------------------------------------------------------------------------------------//

    private static final String OBSALIO_WHO_IS_THIS_REMIND_ME_KEY = "OBSALIO_WHO_IS_THIS_REMIND_ME";
    private SimpleDraweeView prizesImageSimpleDrawee;
    private SwitchCompat reminderSwitch;

    private Button resultsButton;
    private Button participantButton;

    // TOUCH HANDLERS
    //--------------------------------------------------------------------------------------------//

    public static class ReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Saves the switch state locally and sends the same value to the Obsalio user. The class
         * is static, so it holds no reference to the fragment.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
        {
            LaunchPreferences launchPreferences = LaunchPreferences.getInstance();
            // The value is saved as "true" or "false", the form Boolean.parseBoolean reads back in
            // makeContentViewConnections; this runs on every toggle by the user.
            launchPreferences.putString(OBSALIO_WHO_IS_THIS_REMIND_ME_KEY, String.valueOf(isChecked), 0);

            // A new user object is built each time with only the reminder value set, and
            // Obsalio.updateUser then sends it.
            MyObsalioUser myObsalioUser = new MyObsalioUser();
            myObsalioUser.setWhoIsThisRemindMe(String.valueOf(isChecked));

            Obsalio.updateUser(myObsalioUser);
        }
    }

    public class ParticipantTapListener extends AnalyticsClickListener {

        @Override
        public String getItemName(View view)
        {
            return "Participant";
        }

        @Override
        public Bundle getAnalyticsBundle(View view)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Participant");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "WhoIsThis");

            return bundle;
        }

        @Override
        public String getEventName(View view)
        {
            // Both buttons share the event name ButtonTouch_WhoIsThis and the category WhoIsThis,
            // so only the item name tells them apart.
            return "ButtonTouch_WhoIsThis";
        }

        @Override
        public void onClick(View view)
        {
            super.onClick(view);
            // Each tap opens the same fixed address; the analytics item name is "Participant" in
            // both getItemName and the bundle.
            ContentNavigator.openContent(WhoIsThisFragment.this, "https://m.fansite.example/kimbu/katilimkosullari.php?open_type=internal");
        }
    }

    public class ResultsTapListener extends AnalyticsClickListener {

        @Override
        public String getItemName(View view)
        {
            return "Results";
        }

        @Override
        public Bundle getAnalyticsBundle(View view)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Results");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "WhoIsThis");

            return bundle;
        }

        @Override
        public String getEventName(View view)
        {
            return "ButtonTouch_WhoIsThis";
        }

        @Override
        public void onClick(View view)
        {
            super.onClick(view);
            // This passes a fixed string rather than a web address, and leaves how it is opened to
            // ContentNavigator.openContent.
            ContentNavigator.openContent(WhoIsThisFragment.this, "SXWITR123456SXQ");
        }
    }

}
