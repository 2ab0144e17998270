/*
 * Loads the tournament fixture list into a linear listing. fetchFragmentData queues one request
 * named by the GetEuro2024Fixture constant, and onResponse acts only on replies whose tag equals
 * that same constant, passing the list to the fixture adapter.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import request.ApiRequest;
import app.net.ApiManager;
import model.ItemList;
import net.caldalor.maksapp.adapter.recycler.Euro2024FixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import json.JsonUtils;
import queue.RequestQueueManager;

public class Euro2024FixtureFragment extends LinearListingFragment {

    /**
     * This one string names the request and serves as the switch label in onResponse; a case label
     * needs a compile-time constant, which is why it is static final.
     */
    public final static String GetEuro2024Fixture = "GetEuro2024Fixture";


    private void fetchGetEuro2024Fixture(){
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest(
                GetEuro2024Fixture,
                null,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }


    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        fetchGetEuro2024Fixture();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new Euro2024FixtureRecyclerAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams,
                           Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        if(tag instanceof String){

            Euro2024FixtureRecyclerAdapter recyclerViewAdapter = getRecyclerAdapterAs(Euro2024FixtureRecyclerAdapter.class);

            if(recyclerViewAdapter != null) {
                switch ((String) tag) {
                    case GetEuro2024Fixture:
                        {
                            ItemList dataItems;

                            // Unlike the keyed lookups elsewhere, no field name is given, so the
                            // list is read straight from the reply object.
                            dataItems = JsonUtils.getList(null, response);

                            // A null or empty list leaves the adapter untouched, so the rows shown
                            // before stay on screen.
                            if(dataItems != null && !dataItems.isEmpty()) {
                                recyclerViewAdapter.setData(dataItems, BaseSectionRecyclerAdapter.SECTION_UNKOWN, new Object[0]);
                                // The redraw is requested only once the new list is in place.
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    break;
                }
            }
        }
    }
}
