/*
 * Receives the result of an Obsalio inbox fetch, turns each push into a DataMap row and hands the
 * rows to the fragment's InboxRecyclerAdapter. Today's date is formatted once at construction with
 * the fragment's shared "yyyy-MM-dd" formatter, and isSentToday compares each push's send date
 * against it as text. The fragment's refresh spinner is stopped first, whatever the outcome.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.net.Uri;

import com.obsalio.ObsalioError;
import com.obsalio.ObsalioInbox;
import com.obsalio.ObsalioPushObject;

import data.DataMap;
import model.ItemList;

import java.util.Date;
import java.util.List;

import lists.ListUtils;

import net.caldalor.maksapp.adapter.recycler.InboxRecyclerAdapter;

/**
 * Turns a fetched Obsalio inbox into adapter rows, keeping only pushes sent on the current day.
 */
public class InboxFetchCallback implements ObsalioInbox.ObsalioInboxFetchCallback
{
    public final InboxFragment fragment;
    public final String todayDate;

    public InboxFetchCallback(InboxFragment fragment)
    {
        this.fragment = fragment;

        // Captured once, so a callback that outlives midnight still compares against the day on
        // which it was created.
        this.todayDate = InboxFragment.pushSendDateFormatter.format(new Date());
    }

    @Override
    public void onFetchInbox(ObsalioInbox inbox, ObsalioError error)
    {
        // The spinner is stopped before any parsing, so it also clears on errors and on empty
        // inboxes.
        fragment.swipeRefresh.setRefreshing(false);

        ItemList itemList = null;

        if(error == null)
        {
            if( (inbox.pushObjects() != null) && !(inbox.pushObjects().isEmpty()) )
            {
                List<ObsalioPushObject> pushObjects = inbox.pushObjects();


                // The predicate receives each push as an Object, hence the cast before
                // isSentToday.
                ListUtils.filter(pushObjects, v -> isSentToday((ObsalioPushObject) v));


                for(ObsalioPushObject pushObject : pushObjects)
                {
                    final DataMap dataMap = new DataMap();

                    // Each key is put only when its value is non-null, so a row lacks keys rather
                    // than holding nulls. "deeplink" is the key that InboxFragment's tap listener
                    // reads.
                    Long hour = pushObject.getSendDate();
                    if(hour != null)
                        dataMap.put("hour", hour);

                    String contentTitle = pushObject.getPushStyle().getContentTitle();
                    if(contentTitle != null)
                        dataMap.put("contentTitle", contentTitle);

                    String subText = pushObject.getPushStyle().getSubText();
                    if(subText != null)
                        dataMap.put("subText", subText);

                    String contentText = pushObject.getPushStyle().getContentText();
                    if(contentText != null)
                        dataMap.put("contentText", contentText);

                    Uri deepLink = pushObject.getDeepLink();
                    if(deepLink != null)
                        dataMap.put("deeplink", deepLink.toString());

                    // A push with none of the five fields produces no row.
                    if(! dataMap.isEmpty())
                    {
                        if(itemList == null)
                            itemList = new ItemList();

                        itemList.add(dataMap);
                    }
                }
            }
        }

        // itemList is still null on an error, on an empty inbox, or when no push yields a row, and
        // the adapter is given that null and refreshed. When no InboxRecyclerAdapter is returned,
        // nothing is updated.
        final InboxRecyclerAdapter adapter = fragment.getRecyclerAdapterAs(InboxRecyclerAdapter.class);
        if(adapter != null)
        {
            adapter.setData(itemList);
            adapter.notifyDataSetChanged();
        }
    }

    public final boolean isSentToday(ObsalioPushObject pushObject)
    {
        if(pushObject == null)
            return false;

        // Both values are formatted as yyyy-MM-dd in the default time zone. For example, a push
        // sent at 23:59 and a callback created at 00:01 the next day give different strings, so
        // that push does not count as today's.
        final Date date = new Date(pushObject.getSendDate());
        final String dateString = InboxFragment.pushSendDateFormatter.format(date);

        return todayDate.equalsIgnoreCase(dateString);
    }
}
