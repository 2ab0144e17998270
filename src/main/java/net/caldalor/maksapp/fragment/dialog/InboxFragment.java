/*
 * Lists Obsalio inbox pushes in a linear recycler list and opens a row's deep link when the row is
 * tapped. Every onStart calls fetchFragmentData, which runs the base fetch and then requests the
 * inbox with a fixed filter. InboxFetchCallback then fills the InboxRecyclerAdapter created here.
 * The empty-state overrides supply the title, message, image and container shown when the list has
 * no rows, and ad zones are off for every zone name.
 */
package net.caldalor.maksapp.fragment.dialog;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obsalio.Obsalio;
import com.obsalio.ObsalioInboxFilter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.InboxRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;

/**
 * Lists today's push notifications from the Obsalio inbox. Tapping a row follows its deep link.
 */
public class InboxFragment extends LinearListingFragment
{
    /**
     * Up to 50 pushes are requested per fetch.
     */
    private static final Integer OBSALIO_INBOX_PAGE_SIZE = 50;

    /**
     * Shared with InboxFetchCallback, which formats both today and each send date with it. The
     * pattern keeps only year, month and day, so pushes from the same day compare equal as
     * strings.
     */
    public static final SimpleDateFormat pushSendDateFormatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("tr", "TR"));

    @Override
    public String recyclerEmbedMessageTitle()
    {
        return "Bildirim yok";
    }

    @Override
    public String recyclerEmbedMessage()
    {
        return "Üzgünüz henüz bu cihaz bugün bildirim almamış.";
    }

    @Override
    public int recyclerEmbedMessageImageResId()
    {
        return R.drawable.ic_bildirim_yok;
    }

    @Override
    public int recyclerEmbedMessageContainerId()
    {
        return R.id.recyclerEmbedMessageContainer;
    }

    @Override
    public boolean isRecyclerEmbedMessageEnabled()
    {
        return true;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String zoneName)
    {
        return false;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new InboxRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return new InboxRecyclerTapListener();
    }

    private ObsalioInboxFilter getInboxFilter()
    {
        // Expired pushes are kept, categories(null) adds no category filter, and the status value
        // is passed through as given.
        return new ObsalioInboxFilter.Builder()
                .pageSize(OBSALIO_INBOX_PAGE_SIZE)
                .status(7)
                .includeExpiredObjects(true)
                .categories(null)
                .build();
    }

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();

        Obsalio.fetchInbox(getInboxFilter(), new InboxFetchCallback(this));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The inbox is fetched again every time the fragment starts, so returning to the screen
        // shows a fresh list.
        fetchFragmentData();
    }

    public class InboxRecyclerTapListener extends BaseItemTouchListener
    {
        @Override
        public String getEventName(int section, boolean isSection, Section sectionData, int position, Object itemData)
        {
            return "RecyclerViewTouch_Inbox";
        }

        @Override
        public String getItemName(int section, boolean isSection, Section sectionData, int position, Object itemData)
        {
            // The row position, as text, serves as the analytics item name.
            return String.valueOf(position);
        }

        @Override
        public Bundle getBundle(int section, boolean isSection, Section sectionData, int position, Object itemData)
        {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", String.valueOf(position));
            bundle.putString("item_category", "Inbox");

            return bundle;
        }

        @Override
        public void onSingleTapUp(int section, boolean isSection, Section sectionData, int position, Object itemData)
        {
            super.onSingleTapUp(section, isSection, sectionData, position, itemData);

            // Reads the "deeplink" key written by InboxFetchCallback. Rows built from pushes
            // without a deep link have no such key.
            String deepLink = JsonUtils.getString("deeplink", itemData);

            ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), deepLink);
        }
    }
}
