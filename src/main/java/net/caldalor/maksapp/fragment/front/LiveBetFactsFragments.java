/*
 * Fetches live bet facts with one parameterless request and passes each reply to
 * LiveBetFactsAdapter, replacing its data and refreshing the list. It also turns on the base
 * class's embedded message and supplies its text, title, container and image.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.net.ApiManager;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.LiveBetFactsAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import queue.RequestQueueManager;
import request.ApiRequest;

public class LiveBetFactsFragments extends LinearListingFragment
{
    @Override
    public void fetchFragmentData()
    {
        // This override sends its request without calling super.fetchFragmentData first.
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetLiveBetFacts", null, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new LiveBetFactsAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Any reply replaces the adapter data whatever its tag, and the reply is skipped when no
        // adapter of this type is attached.
        LiveBetFactsAdapter adapter = getRecyclerAdapterAs(LiveBetFactsAdapter.class);
        if (adapter != null)
        {
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String recyclerEmbedMessage() {
        // The message strings are returned as they stand, and the container id and drawable come
        // from the app's R resources.
        return "Üzgünüz şu anda bu kriterlere uyan hiçbir analiz yok.";
    }
    @Override
    public String recyclerEmbedMessageTitle() {
        return "Analiz yok";
    }
    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        return true;
    }
    @Override
    public int recyclerEmbedMessageContainerId() {
        return R.id.recyclerEmbedMessageContainer;
    }
    @Override
    public int recyclerEmbedMessageImageResId() {
        return R.drawable.icon_embed_analysis;
    }
}
