/*
 * Shows a swipeable pager of headline pages inside one outer row. setViewPagerData gives the
 * payload to a HeadlinePagerAdapter, creating it on the first call and refreshing it on later
 * calls. The adapter reads its page list from the payload's data key. Each page is inflated with a
 * title and the first image, and the title colour depends on the PageLocation passed to the
 * holder.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import theme.ColorResolver;
import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.mframework.base.adapter.pager.BasePagerAdapter;

public class HeadlineRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private HeadlineRowHolder.PageLocation location;

    public ViewPager viewPager;

    public HeadlineRowHolder(View itemView, Context context, ViewPager viewPager, HeadlineRowHolder.PageLocation location)
    {
        super(itemView);

        this.context = context;
        this.viewPager = viewPager;
        this.location = location;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Static accessor the inner adapter uses to read the holder's location.
     */
    public static HeadlineRowHolder.PageLocation getLocation(HeadlineRowHolder holder) {
        return holder.location;
    }

    public void setViewPagerData(Object data) {

        // An attached HeadlinePagerAdapter gets the new data and a refresh. Otherwise a new
        // adapter is built with the data passed to its constructor and then attached.
        if(viewPager.getAdapter() instanceof HeadlinePagerAdapter) {
            HeadlinePagerAdapter pagerAdapter = (HeadlinePagerAdapter) viewPager.getAdapter();
            pagerAdapter.setData(data);
            pagerAdapter.notifyDataSetChanged();
        } else {
            HeadlineRowHolder.HeadlinePagerAdapter pagerAdapter = new HeadlineRowHolder.HeadlinePagerAdapter(getContext(), data);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public class HeadlinePagerAdapter extends BasePagerAdapter {
        public HeadlinePagerAdapter(Context ctx, Object data) {
            super(ctx, data);
        }

        @Override
        public ItemList processData(Object obj, boolean isAddData, Object... adapterParams) {
            ItemList list = JsonUtils.getList("data" , obj);

            return list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with the holder's context rather than the container's, so pages follow
            // whatever context the row was built with.
            LayoutInflater inflater = LayoutInflater.from(HeadlineRowHolder.this.getContext());
            View pageView = inflater.inflate(R.layout.item_home_feed_headline_fixer_pager_item, container, false);

            SimpleDraweeView pageThumb = pageView.findViewById(R.id.thumb);
            TextView pageTitle = pageView.findViewById(R.id.title);

            // Only the title colour is chosen per location, and each of the three constants has
            // its own colour resource.
            switch(HeadlineRowHolder.getLocation(HeadlineRowHolder.this)) {
                case HOMEPAGE:
                    pageTitle.setTextColor(ColorResolver.getInstance().getColor(R.color.homepagePagerTitle,null));
                    break;
                case WORLD_CUP_2022:
                    int color = ColorResolver.getInstance().getColor(R.color.worldcup2022PagerTitle,null);
                    pageTitle.setTextColor(color);
                    break;
                case EURO_2024:
                    pageTitle.setTextColor(ColorResolver.getInstance().getColor(R.color.euro2024PagerTitle,null));
                    break;
            }

            Object pageFixerItemData = getItemData(position);
            pageTitle.setText(JsonUtils.getString("title",pageFixerItemData));

            // Only the first image is used; with an empty list the thumbnail keeps the layout's
            // default.
            ItemList pageImages = JsonUtils.getList("images",pageFixerItemData);
            if(!pageImages.isEmpty()) {
                Object pageImage = JsonUtils.getObject(null, pageImages.get(0));
                pageThumb.setImageURI(JsonUtils.getString("src",pageImage));
            }

            // The PagerAdapter contract requires the page to be added to the container here. The
            // returned view is the object the pager later hands back to identify this page.
            container.addView(pageView);

            return pageView;
        }

        // Forces the pager to rebuild its pages on notifyDataSetChanged
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }


    }


    /**
     * Selects the title colour used by the pager pages of a headline row.
     */
    public enum PageLocation {
        HOMEPAGE, WORLD_CUP_2022, EURO_2024
    }
}
