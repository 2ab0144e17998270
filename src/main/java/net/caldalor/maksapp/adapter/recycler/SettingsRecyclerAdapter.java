/*
 * Shows a settings screen made of header rows and on/off switch rows, the switch rows coming in a
 * master layout and a regular layout. Binding sets each switch from
 * SettingsDialogFragment.getToggleSettingValue and stores the row's data map as the switch's tag.
 * On a click, ToggleClickListener reads that tag and gives AnalyticsClickListener a fixed event
 * name and parameters. It redraws every row when a top-level setting changes, and passes the new
 * checked state to the fragment if the fragment implements SettingsToggleListener. Rows with a
 * "ParentName" are enabled only while their parent setting is on.
 */
package net.caldalor.maksapp.adapter.recycler;

import analytics.AnalyticsClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import data.DataMap;

import json.JsonUtils;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import net.caldalor.maksapp.fragment.dialog.SettingsDialogFragment;

import settings.SettingsToggleListener;

public class SettingsRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HeaderViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }

    /**
     * View type for master switch rows; processData-side items carry it under "ItemViewType", and
     * onCreateViewHolder inflates the master layout for it.
     */
    public static final String MASTER_TOGGLE_SETTINGS_ITEM_VIEW_TYPE = "master_toggle_setting";
    /**
     * View type for regular switch rows, which get the second layout in onCreateViewHolder.
     */
    public static final String TOGGLE_SETTINGS_ITEM_VIEW_TYPE = "toggle_setting";

    public SettingsRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Both switch layouts produce ToggleViewHolder, so master and regular rows alternate
        // together while headers do not.
        return viewHolderClass.equals(ToggleViewHolder.class);
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(
                MASTER_TOGGLE_SETTINGS_ITEM_VIEW_TYPE,
                TOGGLE_SETTINGS_ITEM_VIEW_TYPE
        );
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder itemHolder, int position) {
        super.onBindHeaderViewHolder(itemHolder, position);

        Object itemData = getItemData(position);

        if (itemHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)itemHolder).title.setText(JsonUtils.getString("Text", itemData));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object itemData = getItemData(position);
        if (holder instanceof ToggleViewHolder) {
            ToggleViewHolder toggleViewHolder = (ToggleViewHolder)holder;
            toggleViewHolder.title.setText(JsonUtils.getString("Text", itemData));
            // Headline views are optional because one of the two switch layouts may not contain
            // one, in which case findViewById returned null.
            if (toggleViewHolder.headline != null) {
                toggleViewHolder.headline.setText(JsonUtils.getString("Headline", itemData));
            }
            String settingName = JsonUtils.getString("Name", itemData);
            // The stored value is looked up by the setting's "Name", with the row data also passed
            // in.
            toggleViewHolder.toggle.setChecked(SettingsDialogFragment.getToggleSettingValue(settingName, itemData));
            // The tag carries the row's data to ToggleClickListener, so the click handler needs no
            // adapter position.
            toggleViewHolder.toggle.setTag(itemData);

            // A child setting can only be changed while its parent setting is on
            String parentSettingName = JsonUtils.getString("ParentName", itemData);
            // Rows with a "ParentName" follow their parent; all other rows are enabled.
            if (parentSettingName != null) {
                // The parent's value is looked up by name alone, with no row data.
                boolean parentSettingEnabled = SettingsDialogFragment.getToggleSettingValue(parentSettingName, null);
                toggleViewHolder.toggle.setEnabled(parentSettingEnabled);
            } else {
                // Rows without a parent are enabled here explicitly, because a recycled holder may
                // still be disabled from a child row it showed before.
                toggleViewHolder.toggle.setEnabled(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int position, String headerViewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every header uses the settings headline layout, whatever its position or header type.
        View view = inflater.inflate(R.layout.row_headline_settings, parent, false);
        TextView titleTextView = view.findViewById(R.id.title);
        return new SettingsRecyclerAdapter.HeaderViewHolder(view, titleTextView);
    }

    /**
     * Holds a switch row's title, optional headline and switch; it serves both the master and the
     * regular layout.
     */
    public static class ToggleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView headline;
        public Switch toggle;

        public ToggleViewHolder(View itemView, TextView title, TextView headline, Switch toggle) {
            super(itemView);
            this.title = title;
            this.headline = headline;
            this.toggle = toggle;
        }
    }

    /**
     * An inner class rather than a static one, so a click can call the adapter's
     * notifyDataSetChanged and getFragment.
     */
    public class ToggleClickListener extends AnalyticsClickListener {
        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle params = new Bundle();
            // Every switch click reports the same item name and category, whichever setting was
            // changed.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Select");
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Settings");
            return params;
        }

        @Override
        public String getEventName(View view) {
            return "SwitchTouch_Settings";
        }

        @Override
        public String getItemName(View view) {
            return "Select";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            // Clicks on views that are not Switches or that carry no DataMap tag are ignored,
            // including the analytics base call's follow-up.
            if (view.getTag() instanceof DataMap && view instanceof Switch) {
                Object itemData = view.getTag();
                String parentSettingName = JsonUtils.getString("ParentName", itemData);
                // A parent setting changes the enabled state of its children, so redraw all rows
                if (parentSettingName == null) {
                    // Redrawing makes every child row re-read its parent's value in
                    // onBindViewHolder and update its enabled state.
                    notifyDataSetChanged();
                }
                // A Switch toggles itself before calling its click listener, so isChecked already
                // returns the new state.
                if (getFragment() instanceof SettingsToggleListener) {
                    ((SettingsToggleListener) getFragment()).onToggleSettingChanged(itemData, ((Switch) view).isChecked());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder defaultViewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(!isPreDefinedViewWithViewType(viewType)) {
            View view = null;
            switch (getItemViewTypeStringWithViewType(viewType)) {
                case MASTER_TOGGLE_SETTINGS_ITEM_VIEW_TYPE:
                    // Master and regular switch rows differ only in the layout inflated; both are
                    // wired to the same holder and listener below.
                    view = inflater.inflate(2131558893, parent, false);
                    break;

                case TOGGLE_SETTINGS_ITEM_VIEW_TYPE:
                    view = inflater.inflate(2131558894, parent, false);
                    break;
                default:
                    break;
            }

            // A view type that matches neither switch case leaves view null and falls back to the
            // base holder.
            if (view != null) {
                TextView titleTextView = view.findViewById(R.id.title);
                TextView headlineTextView = view.findViewById(R.id.headline);
                Switch toggle = view.findViewById(R.id.toggle);
                // Each created switch gets its own listener, and the row it belongs to is
                // identified through the tag set during binding.
                toggle.setOnClickListener(new ToggleClickListener());
                return new SettingsRecyclerAdapter.ToggleViewHolder(view, titleTextView, headlineTextView, toggle);
            }
        }

        return defaultViewHolder;
    }

}
