/*
 * Base for the login screens: finds the Title view once the content view is connected and,
 * whenever parameters change, shows their "Title" string there; a missing title leaves the text as
 * it was.
 */
package net.caldalor.maksapp.fragment.front.login;

import json.JsonUtils;

import android.widget.TextView;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.transparent.TransparentFragment;

public abstract class BaseLoginFragment extends TransparentFragment {

    private TextView titleTextView;

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        titleTextView = getView().findViewById(R.id.Title);

    }

    @Override
    public void parametersChanged(Object parameters) {
        super.parametersChanged(parameters);

        String title = JsonUtils.getString("Title", parameters);

        if(title != null){
            titleTextView.setText(title);
        }

    }


}
