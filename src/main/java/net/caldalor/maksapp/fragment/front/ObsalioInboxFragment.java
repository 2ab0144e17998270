/*
 * Loads the device's notification inbox through the Obsalio library for a linear list screen that
 * has an embedded empty-state message. fetchFragmentData starts an asynchronous fetch with a fixed
 * filter. The callback shows any error message as a long toast and reads the inbox only when there
 * is no error.
 */
package net.caldalor.maksapp.fragment.front;

import android.widget.Toast;

import com.obsalio.Obsalio;
import com.obsalio.ObsalioError;
import com.obsalio.ObsalioInbox;
import com.obsalio.ObsalioInboxFilter;
import com.obsalio.ObsalioPushObject;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

/**
 * Fetches the device's inbox messages through the Obsalio library.
 */
public class ObsalioInboxFragment extends LinearListingFragment
{
    @Override public void fetchFragmentData( )
    {
        // Page size Integer.MAX_VALUE asks for the whole inbox in one page; status 7 and null
        // categories are passed through to the filter builder unchanged.
        Obsalio.fetchInbox(
            new ObsalioInboxFilter.Builder()
                .pageSize( Integer.MAX_VALUE )
                .status( 7 )
                .categories( null )
                .build(),
            new ObsalioInbox.ObsalioInboxFetchCallback() {
                @Override public void onFetchInbox(ObsalioInbox inbox, ObsalioError error) {
                    // A non-null error wins, and the inbox is read only when the error is null.
                    if( error != null )
                    {
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    else{
                        for( ObsalioPushObject o : inbox.pushObjects() )
                        {
                            o.getPushStyle().getContentTitle();
                        }
                    }
                }
            });
    }

    /**
     * Turns on the embedded empty-state message; the overrides below give its container, icon and
     * Turkish texts.
     */
    @Override public boolean isRecyclerEmbedMessageEnabled( )
    {
        return true;
    }

    @Override public int recyclerEmbedMessageContainerId( )
    {
        return R.id.recyclerEmbedMessageContainer;
    }

    @Override public int recyclerEmbedMessageImageResId( )
    {
        return R.drawable.ic_outline_sports_soccer_24px;
    }

    @Override public String recyclerEmbedMessageTitle( )
    {
        return "Bildirim yok!";
    }

    @Override public String recyclerEmbedMessage( )
    {
        return "Üzgünüz henüz cihazınıza bir bildirim almamış.";
    }
}
