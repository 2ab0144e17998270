/*
 * Shows the app's settings list from the config store and keeps notification toggles in step with
 * the Obsalio user. onStart gives the RecyclerView a fresh SettingsRecyclerAdapter, fed from the
 * settings config value, with this fragment as its toggle listener. A toggle with category "FCM"
 * goes to updateFCMSetting. That method saves the value as a "true" or "false" string in
 * LaunchPreferences under the setting's Key, then sends it to Obsalio under the attribute chosen
 * by its Name. The static helpers let other code read a toggle or write the defaults without
 * showing the dialog.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsalio.Obsalio;

import data.DataMap;
import model.ItemList;

import java.util.Timer;
import java.util.TimerTask;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.SettingsRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

import analytics.AnalyticsClickListener;

import json.JsonUtils;

import settings.SettingsToggleListener;

import config.AppConfigStore;
import preferences.LaunchPreferences;

/**
 * Notification settings list read from app config. Toggles are saved locally and mirrored to the
 * Obsalio user.
 */
public class SettingsDialogFragment extends TransparentDialogFragment implements SettingsToggleListener
{
    private RecyclerView recyclerView;


    /**
     * These are compared with each setting's "Name" in updateFCMSetting to pick the Obsalio
     * attribute.
     */
    public static final String MASTER_FCM = "MASTER_FCM";
    public static final String GENERAL_NEWS_FCM = "GENERAL_NEWS_FCM";
    public static final String SELECTED_TEAM_MATCHES_FCM = "SELECTED_TEAM_MATCHES_FCM";


    /**
     * Milliseconds the default FCM values wait before they are sent to Obsalio.
     */
    private static final long OBSALIO_WRITE_DEFAULT_FCM_SETTINGS_DELAY = 3500L;


    /**
     * Returns whatever the config store holds for the settings resource. The callers here treat it
     * as a list of setting maps carrying Name, Key, Category and DefaultValue.
     */
    private static Object getSettingsData()
    {
        Object settingsData = AppConfigStore.getInstance().getValue(R.string.settings);

        return settingsData;
    }

    @Nullable
    private static Object getSettingData(@NonNull String name, @Nullable Object defaultValue)
    {
        // A non-empty DataMap default is taken as the setting itself, and the config list is then
        // not searched.
        if((defaultValue instanceof DataMap) && (! ((DataMap) defaultValue).isEmpty()))
            return defaultValue;

        // The config value must be an ItemList, or this cast fails.
        final ItemList settingList = (ItemList) getSettingsData();
        for(Object settingData : settingList)
        {
            String settingName = JsonUtils.getString("Name", settingData);
            // Names are matched without regard to case, and the first match wins when names
            // repeat.
            if(name.equalsIgnoreCase(settingName))
                return settingData;
        }

        return defaultValue;
    }

    /**
     * Reads a toggle from preferences, passing the setting's DefaultValue as text for the
     * fallback. The stored text is parsed with Boolean.valueOf, so only "true", in any case, gives
     * true. Example: with DefaultValue false and nothing saved, "false" is read and the result is
     * false.
     */
    public static boolean getToggleSettingValue(@NonNull String name, @Nullable Object defaultValue)
    {
        final Object settingData = getSettingData(name, defaultValue);
        if(settingData != null)
        {
            final String preferenceKey = JsonUtils.getString("Key", settingData);
            final boolean preferenceDefaultValue = JsonUtils.getBoolean("DefaultValue", settingData);
            return Boolean.valueOf(LaunchPreferences.getInstance().getString(preferenceKey, String.valueOf(preferenceDefaultValue)));
        }

        // With no matching setting and no usable default, the toggle counts as on.
        return true;
    }

    /**
     * Saves the toggle locally, then pushes it to Obsalio under the attribute chosen by the
     * setting's Name.
     */
    public static void updateFCMSetting(Object settingData, boolean isEnable)
    {
        final String preferenceKey = JsonUtils.getString("Key", settingData);
        final String preferenceName = JsonUtils.getString("Name", settingData);
        // The local value is saved before Obsalio is contacted.
        LaunchPreferences.getInstance().putString(preferenceKey, String.valueOf(isEnable), 0);

        // A fresh user object carries only the one attribute set below.
        MyObsalioUser user = new MyObsalioUser();

        // A switch on a null Name throws NullPointerException. A Name matching none of the three
        // constants still sends a user with no attribute set.
        switch(preferenceName)
        {
            case MASTER_FCM:
                user.setMasterFCM(String.valueOf(isEnable));
                break;

            case GENERAL_NEWS_FCM:
                user.setGeneralNewsFCM(String.valueOf(isEnable));
                break;

            case SELECTED_TEAM_MATCHES_FCM:
                user.setSelectedTeamMatchesFCM(String.valueOf(isEnable));
                break;
        }

        Obsalio.updateUser(user);
    }

    /**
     * Waits 3500 ms on a Timer thread, then sends all three FCM attributes as "true" in one
     * update. Cancelling inside run ends the one-shot timer's background thread once the task has
     * started.
     */
    public static void writeDefaultFCMSettingsToObsalio()
    {
        final Timer timer = new Timer();

        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();

                MyObsalioUser user = new MyObsalioUser();

                user.setMasterFCM(String.valueOf(true));
                user.setGeneralNewsFCM(String.valueOf(true));
                user.setSelectedTeamMatchesFCM(String.valueOf(true));

                Obsalio.updateUser(user);
            }
        }, OBSALIO_WRITE_DEFAULT_FCM_SETTINGS_DELAY);
    }

    public static SettingsDialogFragment newInstance(SettingsDialogArgs args)
    {
        Bundle args1 = new Bundle();
        // The layout id goes into the arguments so that it survives the fragment being recreated.
        args1.putInt("CustomLayoutResourceId", args.resourceId);

        SettingsDialogFragment fragment = new SettingsDialogFragment();
        fragment.setArguments(args1);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getContext(), 2132017484);

        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A new adapter on each onStart reloads the list from config whenever the dialog comes
        // back.
        final SettingsRecyclerAdapter adapter = new SettingsRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(getSettingsData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Button closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new SettingsCloseButtonListener());
    }

    @Override
    public boolean autoScreenViewEnabled()
    {
        return true;
    }

    @Override
    public int enabledTrackersForScreenView()
    {
        // The bit mask 1 | 16 = 17 matches the two cases in screenViewDataForTracker.
        return 1 | 16;
    }

    @Override
    public Object screenViewDataForTracker(int tracker, @Nullable Object payload)
    {
        // Tracker 1 takes the screen name, tracker 16 a parameter bundle.
        switch(tracker)
        {
            case 1:
                return "Ayarlar";

            case 16:
                Bundle bundle = new Bundle();

                bundle.putString("item_name", "Ayarlar");

                return bundle;
        }

        return null;
    }

    @Override
    public void onToggleSettingChanged(Object settingData, boolean isEnable)
    {
        // A switch on a null Category throws NullPointerException, and categories other than "FCM"
        // are ignored.
        String category = JsonUtils.getString("Category", settingData);
        switch(category)
        {
            case "FCM":
                updateFCMSetting(settingData, isEnable);
        }
    }

    public static class SettingsDialogArgs extends BaseCustomLayoutDialogFragment.FragmentFactory
    {
        public SettingsDialogArgs(int resourceId)
        {
            super(resourceId);
        }

        @Override
        public SettingsDialogFragment createFragment()
        {
            return newInstance(this);
        }
    }

    /**
     * Runs its base click handling and then dismisses the dialog, reporting the same event as
     * InboxDialogFragment's close button.
     */
    public class SettingsCloseButtonListener extends AnalyticsClickListener
    {
        @Override
        public String getItemName(View v)
        {
            return "Close";
        }

        @Override
        public String getEventName(View v)
        {
            return "ButtonTouch_Settings";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "Close");
            bundle.putString("item_category", "Settings");

            return bundle;
        }

        @Override
        public void onClick(View v)
        {
            super.onClick(v);

            dismiss();
        }
    }
}
