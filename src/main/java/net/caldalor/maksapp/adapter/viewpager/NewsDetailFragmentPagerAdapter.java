/*
 * Backs the news detail tabbed pager. processData turns a non-empty DataMap into a one-item list,
 * and any other input into an empty list. checkIfDataContainsNewsId scans the held items for one
 * whose "Parameters" object has a matching "NewsId", ignoring case.
 */
package net.caldalor.maksapp.adapter.viewpager;

import androidx.fragment.app.FragmentManager;

import model.ItemList;
import data.DataMap;
import json.JsonUtils;

import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;

public class NewsDetailFragmentPagerAdapter extends BaseTabLayoutFragmentPagerAdapter {

    public NewsDetailFragmentPagerAdapter(FragmentManager manager, Object data, Object... extra) {
        super(manager, data, extra);
    }

    /**
     * Returns false when the data is missing, is not an ItemList, or is empty. newsId must not be
     * null, since equalsIgnoreCase is called on it.
     */
    public boolean checkIfDataContainsNewsId(String newsId) {

        if(getData() == null ||
                !(getData() instanceof ItemList) ||
                ((ItemList) getData()).isEmpty())
            return false;

        for(Object v: (ItemList) getData()) {
            if (newsId.equalsIgnoreCase(JsonUtils.getString("NewsId", JsonUtils.getObject("Parameters", v))))
                return true;
        }

        return false;
    }

    @Override
    public ItemList processData(Object obj, boolean isAddData, Object... adapterParams) {

        ItemList pagerData = new ItemList();

        if(obj instanceof DataMap) {
            if(!((DataMap) obj).isEmpty())
                pagerData.add(obj);
        }

        return pagerData;
    }
}
