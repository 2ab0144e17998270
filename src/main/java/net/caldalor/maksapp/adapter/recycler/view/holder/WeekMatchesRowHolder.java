/*
 * Hosts a row whose ViewPager pages through fixture lists. setViewPagerData reuses the pager's
 * existing FixturePagerAdapter or creates one, then moves to the page flagged active. The inner
 * adapter takes its items from the "data" list and records the last item whose "active" is "1". It
 * inflates one simple fixture row per page, binds it through SimpleFixtureRecyclerAdapter, and
 * sends news links to openLink. The adapter is an inner class, so it reads this holder's context
 * and location.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.SimpleFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.front.BetBulletinV2Fragment;
import net.caldalor.mframework.base.adapter.pager.BasePagerAdapter;
import theme.ColorResolver;

public class WeekMatchesRowHolder extends RecyclerView.ViewHolder {

    private Context context;
    public ViewPager viewPager;
    public FixtureLocation location;

    public enum FixtureLocation {

        HOMEPAGE,
        WORLD_CUP_2022,
        EURO_2024
    }

    public WeekMatchesRowHolder(View parentView, Context mContext, ViewPager mPager, FixtureLocation mLocation) {
        super(parentView);
        this.context = mContext;
        this.viewPager = mPager;
        this.location = mLocation;
    }

    public Context getContext() { return context; }

    public void setViewPagerData(Object viewPagerData) {

        FixturePagerAdapter adapter;
        // The reuse path swaps in the new data and notifies. Because getItemPosition returns
        // POSITION_NONE, every existing page is then rebuilt.
        if(viewPager.getAdapter() instanceof FixturePagerAdapter) {
            adapter = (FixturePagerAdapter) viewPager.getAdapter();
            adapter.setData(viewPagerData);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FixturePagerAdapter(getContext(), viewPagerData);
            viewPager.setAdapter(adapter);
        }

        // ViewPager clamps a negative index to the first page. So when no item is active
        // (activeIndex Integer.MIN_VALUE), the first page is shown.
        viewPager.setCurrentItem(FixturePagerAdapter.getActiveIndex(adapter));
    }

    public class FixturePagerAdapter extends BasePagerAdapter {

        /**
         * Index of the page to open on, set by postProcessData.
         */
        public int activeIndex;

        public FixturePagerAdapter(Context mContext, Object mData) {
            super(mContext, mData);
        }

        @Override
        public ItemList processData(Object obj, boolean isAddData, Object... adapterParams) {
            // Only the list under the "data" key becomes the pager's items.
            return JsonUtils.getList("data", obj);
        }

        @Override
        public void postProcessData(boolean fromCache, Object... objects) {
            super.postProcessData(fromCache, objects);

            // The last item flagged as active wins; stays Integer.MIN_VALUE when none is
            activeIndex = Integer.MIN_VALUE;
            // For items whose "active" values are "0", "1", "1", the loop ends with activeIndex 2.
            // Only the string "1" counts; values such as "true" are ignored.
            for(int i=0; getData().size()>i; i++) {
                String active = JsonUtils.getString("active", getItemData(i));
                if(active != null && active.equalsIgnoreCase("1")) {
                    activeIndex = i;
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page after
            // notifyDataSetChanged, so pages never show stale fixtures.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(WeekMatchesRowHolder.this.getContext());
            // Each FixtureLocation must be mapped below. An unmapped one would leave
            // Integer.MIN_VALUE, which is not a valid layout resource.
            int layoutRes = Integer.MIN_VALUE;
            switch (location) {
                case HOMEPAGE:
                case WORLD_CUP_2022:
                case EURO_2024:
                    layoutRes = R.layout.component_simple_fixture_row;
                    break;
            }

            View itemView = inflater.inflate(layoutRes, container, false);
            final SimpleFixtureRecyclerAdapter.RowViewHolder holder = SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureRowViewHolder(itemView);
            SimpleFixtureRecyclerAdapter.onBindSimpleFixtureRowViewHolder(holder, getItemData(position), newsUrl -> openLink(newsUrl));
            // Applied after binding, so this background replaces whatever the fixture row layout
            // sets.
            holder.itemView.setBackground(ColorResolver.getInstance().getDrawable(R.drawable.element_first_layer_container, null));

            // The page view is added to the container and also returned as the page's key object.
            container.addView(holder.itemView);
            return holder.itemView;
        }

        public final static int getActiveIndex(FixturePagerAdapter adapter) {
            return adapter.activeIndex;
        }

        /**
         * Does nothing when BetBulletinV2Fragment.isAbleToLinkBilyoner() returns false, so taps on
         * news links are ignored then.
         */
        public final void openLink(String link) {
            if(BetBulletinV2Fragment.isAbleToLinkBilyoner()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                WeekMatchesRowHolder.this.getContext().startActivity(intent);
            }
        }
    }
}
