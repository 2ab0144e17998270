/*
 * Abstract list activity that adds a horizontal strip of shortcuts above its base listing.
 * makeContentViewConnections wires the recycler, its divider, its adapter and a tap processor.
 * fetchActivityData then queues a GetShortcuts request, but only if a subclass overrides
 * isShortcutsEnabled to return true. onResponse loads the matching response into the adapter and
 * shows or hides the strip. A tap broadcasts the item's url and, in a detail screen, closes the
 * activity.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import compat.DrawableHelper;
import queue.RequestQueueManager;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.ShortcutsRecyclerAdapter;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;

public abstract class ShortcutsActivity extends ListingActivity {

    /**
     * Created once and kept, so later calls to initShortcutsRecyclerView reuse the same processor
     * instead of building a new one.
     */
    private RecyclerTouchProcessor shortcutRecyclerTouchProcessor = null;

    protected RecyclerView shortcutsRecyclerView;

    /**
     * Inner class so taps can call the enclosing activity's sendBroadcast and finish.
     */
    public class ShortcutsTapListener extends BaseItemTouchListener {
        @Override
        public String getEventName(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            return "RecyclerViewTouch_Shortcuts";
        }

        @Override
        public String getItemName(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            return String.valueOf(itemIndex);
        }

        @Override
        public Bundle getBundle(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            Bundle bundle = new Bundle();
            // The item's JSON title is logged as item_name, while getItemName reports the tapped
            // index.
            bundle.putString("item_name", JsonUtils.getString("title", item));
            bundle.putString("item_category", "Shortcuts");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            super.onSingleTapUp(directParent, isSingleTap, sec, itemIndex, item);
            String destination = JsonUtils.getString("url", item);
            // A missing or empty url does nothing beyond the base tap handling: no broadcast is
            // sent and the activity stays open.
            if (destination != null && !destination.isEmpty()) {
                Intent intent = new Intent("net.caldalor.maksapp.SHORTCUTS_BROADCAST_RECEIVER_ACTION");
                intent.putExtra("url", destination);
                sendBroadcast(intent);
                // When this screen is a DetailActivity it finishes after sending the broadcast;
                // other list screens stay open.
                if (ShortcutsActivity.this instanceof DetailActivity) {
                    ShortcutsActivity.this.finish();
                }
            }
        }
    }


    private void initShortcutsRecyclerView() {
        shortcutsRecyclerView = (RecyclerView) findViewById(R.id.shortcuts_recycler_view);
        // Layouts without shortcuts_recycler_view skip all setup, and the field stays null.
        if (shortcutsRecyclerView != null) {

            shortcutsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            if (shortcutRecyclerTouchProcessor == null) {
                shortcutRecyclerTouchProcessor = new RecyclerTouchProcessor(this, shortcutsRecyclerView);
            }
            shortcutRecyclerTouchProcessor.setSingleTapUpListener(new ShortcutsTapListener());
            if (shortcutsRecyclerView != null)
                shortcutsRecyclerView.addOnItemTouchListener(shortcutRecyclerTouchProcessor);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(shortcutsRecyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(DrawableHelper.getDrawable(this, R.drawable.divider_shortcuts));
            shortcutsRecyclerView.addItemDecoration(dividerItemDecoration);

            // The adapter is attached empty and is filled only when the GetShortcuts response
            // arrives.
            RecyclerView.Adapter shortcutsAdapter = new ShortcutsRecyclerAdapter(this);
            shortcutsRecyclerView.setAdapter(shortcutsAdapter);
        }
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        initShortcutsRecyclerView();
    }

    public boolean isShortcutsEnabled() {
        // Off by default, so no shortcuts request is made unless a subclass opts in.
        return false;
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();
        if (isShortcutsEnabled()) {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // Sends the runtime subclass's simple name as the source, so each screen requests
            // under its own name.
            params.put("source", this.getClass().getSimpleName());
            ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetShortcuts", params, this);
            RequestQueueManager.getInstance().add(apiRequest);
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // The tag is compared without regard to case; responses with any other tag are left to the
        // base class.
        if (tag instanceof String && ((String) tag).equalsIgnoreCase("GetShortcuts")) {
            RecyclerView.Adapter recyclerAdapter = getRecyclerAdapterAs(shortcutsRecyclerView, ShortcutsRecyclerAdapter.class);

            if (recyclerAdapter != null) {
                ((ShortcutsRecyclerAdapter) recyclerAdapter).setData(response);
                recyclerAdapter.notifyDataSetChanged();
                // The strip is visible only when the response's is_visible reads true; otherwise
                // GONE removes it from the layout.
                shortcutsRecyclerView.setVisibility(JsonUtils.getBoolean("is_visible", response) ? View.VISIBLE : View.GONE);
            }
        }

    }

}
