/*
 * Shows a horse racing bulletin in two steps. fetchFragmentData asks for the selector list with
 * list=hipodrom, and that reply fills selectorTurfJsonArray and reloads the single-item selector
 * tab bar. When a value is picked, selectorTabbarSelectionChanged calls the same API with
 * hipodromId, and that reply fills the recycler adapter. Both replies share one tag, so onResponse
 * tells them apart by their query parameters.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.HorseRacingBulletinRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.mframework.widget.SelectorTabbar;
import queue.RequestQueueManager;
import request.ApiRequest;
import selector.SelectorTabbarItem;

public class HorseRacingBulletinFragment extends LinearListingFragment
{

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();

        TreeMap<String, String> params = new TreeMap<>();
        params.put("list", "hipodrom");
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHorseRacingBulletin", params, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    public void fetchTurfBulletinData(String Id)
    {
        TreeMap<String, String> params = new TreeMap<>();
        // The id comes from the selected tab item's value, which is read under the key returned by
        // selectorTabbarItemValueKey; that key is the same name sent as the request parameter
        // here.
        params.put("hipodromId", Id);
        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHorseRacingBulletin", params, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new HorseRacingBulletinRecyclerAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);
        // queryParams is checked for the params set by the two fetch methods. A reply carrying neither key
        // is ignored.
        if (tag instanceof String && ((String) tag).equalsIgnoreCase("GetHorseRacingBulletin"))
        {
            // The list check runs first, so a reply whose query holds both keys is treated as the
            // selector list.
            if (queryParams.containsKey("list") && queryParams.get("list").equalsIgnoreCase("hipodrom"))
            {
                // Replaces the whole selector list before the tab bar reloads;
                // selectorTabbarItemData hands this same field back.
                selectorTurfJsonArray = JsonUtils.getList(null, response);
                selectorTabbar.reloadData();
            } else if (queryParams.containsKey("hipodromId")) {
                HorseRacingBulletinRecyclerAdapter adapter = getRecyclerAdapterAs(HorseRacingBulletinRecyclerAdapter.class);
                if (adapter != null)
                {
                    adapter.setData(response);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    // Selector Tabbar
    private ItemList selectorTurfJsonArray;
    /**
     * Position 0 is the only tab item, so SELECTOR_ITEMS has one entry,
     * numberOfSelectorTabbarItems returns 1 and every position check below compares against 0.
     */
    private static final int SELECTOR_POSITION_TURF = 0;
    private static final int[] SELECTOR_ITEMS = {SELECTOR_POSITION_TURF};

    @Override
    public boolean isSelectorTabbarEnabled()
    {
        return true;
    }
    @Override
    public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar)
    {
        return SELECTOR_ITEMS.length;
    }

    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(SelectorTabbar selectorTabbar, int position)
    {
        if (position == SELECTOR_POSITION_TURF) {
            return R.drawable.icon_dialog_title_turf;
        }

        // Any position other than the one tab item returns Integer.MIN_VALUE, and
        // selectorTabbarItemPreSelectedPosition always returns it.
        return Integer.MIN_VALUE;
    }

    @Override
    public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int position)
    {
        return Integer.MIN_VALUE;
    }

    @Override
    public String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int position)
    {
        if (position == SELECTOR_POSITION_TURF) {
            return "Hipodrom";
        }

        return null;
    }

    @Override
    public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int position)
    {
        if (position == SELECTOR_POSITION_TURF) {
            // These keys index each list item: this one for the title text, and
            // selectorTabbarItemValueKey for the value passed to fetchTurfBulletinData.
            return "adi";
        }

        return null;
    }

    @Override
    public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int position)
    {
        if (position == SELECTOR_POSITION_TURF) {
            return "hipodromId";
        }

        return null;
    }

    @Override
    public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int position)
    {
        if (position == SELECTOR_POSITION_TURF) {
            // Holds null until the first list reply arrives.
            return selectorTurfJsonArray;
        }

        return null;
    }

    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int position)
    {
        // Always reads the item at position 0, whatever position changed. It fetches only when
        // that item's data status is 4 and a value is selected, and the value is cast to String
        // for the hipodromId parameter.
        SelectorTabbarItem bpstItem = selectorTabbar.getItemView(SELECTOR_POSITION_TURF);
        if (bpstItem.getDataStatus() == 4)
        {
            Object string = bpstItem.getSelectedValue();
            if (string != null) {
                fetchTurfBulletinData((String)string);
            }
        }
    }
}
