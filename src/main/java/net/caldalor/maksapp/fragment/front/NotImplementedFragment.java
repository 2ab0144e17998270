/*
 * A placeholder screen with one text view, filled from the not_implemented_template string
 * resource using the "NotImplementedTitle" parameter.
 */
package net.caldalor.maksapp.fragment.front;

import android.widget.TextView;

import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;

public class NotImplementedFragment extends FrontFragment
{
    private static final String NOT_IMPLEMENTED_TITLE_KEY = "NotImplementedTitle";
    private TextView textView;

    /**
     * Relies on textView having been bound in makeContentViewConnections; when the title parameter
     * is missing, the text is left as it was.
     */
    private void updateErrorText( )
    {
        String title = JsonUtils.getString(NOT_IMPLEMENTED_TITLE_KEY, getParameters());
        if( title != null ) {
            String message = getContext().getString(R.string.not_implemented_template, title);
            textView.setText( message );
        }
    }

    @Override public int getContentViewResId( ) {
        return R.layout.fragment_template_not_implemented;
    }

    @Override public void makeContentViewConnections( )
    {
        super.makeContentViewConnections();
        // Binds the text view that updateErrorText writes to, so this must run before parameters
        // arrive.
        textView = getView().findViewById(R.id.view_text);
    }

    @Override public void parametersChanged( Object parameters )
    {
        super.parametersChanged(parameters);
        updateErrorText();
    }
}
