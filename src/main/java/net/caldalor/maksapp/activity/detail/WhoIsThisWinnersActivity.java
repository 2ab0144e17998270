/*
 * Shows the GetWhoIsThisWinners list. fetchActivityData queues a single request, and onResponse
 * hands the reply with that tag to a WhoIsThisWinnersRecyclerAdapter, then redraws the list. The
 * remaining overrides enable the base class's embedded message and supply its title, text, image
 * and container.
 */
package net.caldalor.maksapp.activity.detail;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.net.ApiManager;
import queue.RequestQueueManager;
import request.ApiRequest;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.WhoIsThisWinnersRecyclerAdapter;

public class WhoIsThisWinnersActivity extends DetailActivity {

    // Helpers
    private static final String GetWhoIsThisWinners = "GetWhoIsThisWinners";

    // Overrides
    @Override
    public int getContentViewResId() {
        return R.layout.activity_who_is_this_winners;
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        // No parameters are passed; the constant doubles as the tag matched in onResponse.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(GetWhoIsThisWinners, null, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new WhoIsThisWinnersRecyclerAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        if (!(tag instanceof String)) return;

        WhoIsThisWinnersRecyclerAdapter adapter = getRecyclerAdapterAs(WhoIsThisWinnersRecyclerAdapter.class);
        // Without this adapter type the reply is dropped, and the switch ignores every tag other
        // than GetWhoIsThisWinners.
        if (adapter == null) return;

        switch ((String)tag) {
            case GetWhoIsThisWinners:
                adapter.setData(response);
                adapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public String recyclerEmbedMessageTitle() {
        return "Sonuç yok";
    }

    @Override
    public String recyclerEmbedMessage() {
        return "Henüz gerçekleşmiş bir etkinlik bulunmamaktadır. Lütfen daha sonra tekrar deneyin";
    }

    @Override
    public int recyclerEmbedMessageImageResId() {
        return R.drawable.who_is_this_thumbnail;
    }

    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        // The overrides around this one supply the title, text, image and container that the base
        // class uses for the message.
        return true;
    }

    @Override
    public int recyclerEmbedMessageContainerId() {
        return R.id.recyclerEmbedMessageContainer;
    }
}
