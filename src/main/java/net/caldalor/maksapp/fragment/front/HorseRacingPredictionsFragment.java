/*
 * Loads three prediction lists into one adapter. fetchFragmentData sends one request per id
 * constant, and onResponse reads the id back from the query parameters to choose the adapter slot.
 * Because each reply carries its own id, replies are placed by id rather than by the order they
 * arrive in.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import net.caldalor.maksapp.adapter.recycler.HorseRacingPredictionsRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import queue.RequestQueueManager;
import request.ApiRequest;

public class HorseRacingPredictionsFragment extends LinearListingFragment
{
    /**
     * These ids are sent as the "id" parameter and matched again in onResponse.
     */
    public static final String EDITORSCHOICE            = "1";
    public static final String TRUFBEAUTY               = "2";
    public static final String THEFOX                   = "10";

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();

        List<String> ids = Arrays.asList(EDITORSCHOICE, TRUFBEAUTY, THEFOX);

        for (String id : ids)
        {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("id", id);

            ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHorseRacingPredictions", params, this);
            RequestQueueManager.getInstance().add(jsonObjectRequest);
        }
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new HorseRacingPredictionsRecyclerAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        HorseRacingPredictionsRecyclerAdapter adapter = getRecyclerAdapterAs(HorseRacingPredictionsRecyclerAdapter.class);
        if (adapter != null)
        {
            // There is no tag check, so any reply with a non-empty id is taken. Ids map to slots
            // in a different order than they are sent: "1" goes to slot 1, "2" to slot 2 and "10"
            // to slot 0. An id outside these three still reaches notifyDataSetChanged without any
            // data being set.
            if (queryParams.containsKey("id"))
            {
                String id = queryParams.get("id");
                if (id != null && !id.isEmpty())
                {
                    switch (id)
                    {
                        case EDITORSCHOICE:
                            adapter.setData(response, 1);
                            break;
                        case TRUFBEAUTY:
                            adapter.setData(response, 2);
                            break;
                        case THEFOX:
                            adapter.setData(response, 0);
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
