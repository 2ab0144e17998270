/*
 * Displays an announcement text taken from the announcement entry of the fragment's parameters.
 */
package net.caldalor.maksapp.fragment.front;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;

import json.JsonUtils;

public class WhoIsThisAnnouncementFragment extends FrontFragment {


    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    @LayoutRes
    public int getContentViewResId()
    {
        return R.layout.fragment_who_is_this_announcement;
    }


    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();
        View fragmentView = getView();
        if (fragmentView != null)
        {
            announcementTextView = fragmentView.findViewById(R.id.announcementTextView);
        }
    }

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();
        // This depends on makeContentViewConnections having already set announcementTextView.
        // WhoIsThisFragment navigates here with its fetched detail data as the parameter map it
        // hands to the navigator.
        announcementTextView.setText(JsonUtils.getString("announcement", getParameters()));
    }

    // MEMBERS
    //--------------------------------------------------------------------------------------------//
    private TextView announcementTextView;
}
