/*
 * Shows news articles as pages in a horizontally swiped view pager, one detail fragment per news
 * id. makeContentViewConnections builds the pager and its adapter once. fetchActivityData then
 * clears the pages and adds the page for this screen's content id. addNewsFragmentToStack can add
 * more pages later, each holding a copy of the configured parameters with a "NewsId" set, and it
 * skips ids the adapter already holds. Page changes and the comments button look up the fragment
 * at a position through the adapter's active fragments to send tracking events or open comments.
 */
package net.caldalor.maksapp.activity.detail;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.AbstractMap;

import config.AppConfigStore;
import data.DataMap;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.viewpager.NewsDetailFragmentPagerAdapter;
import net.caldalor.maksapp.adapter.viewpager.base.BaseFragmentPagerAdapter;
import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.ObsalioFragment;
import net.caldalor.maksapp.fragment.detail.NewsDetailFragment;
import net.caldalor.maksapp.widgets.viewpager.interfaces.AnalyticsViewPagerOnPageChangeListener;

public class NewsDetailActivity extends DetailActivity {

    public ViewPager viewPager;
    private FloatingActionButton readCommentsFab;

    /**
     * Returns the stored config data even when it has no "Parameters" map; in that case the news
     * id is not set on it.
     */
    private DataMap generateNewsDetailFragmentAdapterData(String nid) {
        DataMap rawData = (DataMap) AppConfigStore.getInstance().getValue(2131886128);
        AbstractMap<String, String> params = JsonUtils.getMap("Parameters", rawData);
        if (params != null) {
            params.put("NewsId", nid);
        }

        return rawData;
    }

    /**
     * Returns null when there is no pager or its adapter is not the tab layout adapter type, and
     * callers treat null as "no fragment".
     */
    private Fragment getActiveFragment(int position) {
        if (viewPager != null && viewPager.getAdapter() instanceof BaseTabLayoutFragmentPagerAdapter) {
            BaseTabLayoutFragmentPagerAdapter pagerAdapter = (BaseTabLayoutFragmentPagerAdapter) viewPager.getAdapter();
            return (Fragment) pagerAdapter.getActiveFragments().get(position);
        }
        return null;
    }

    /**
     * Scales by screen density and rounds: 10 dp at density 2.0 gives 20 px, and at 1.5 gives 15
     * px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public void addNewsFragmentToStack(String nid) {
        DataMap newsDetailsFragmentAdapterData = generateNewsDetailFragmentAdapterData(nid);

        // Nothing is added if the config data is missing, the pager is not built, or the adapter
        // is another type.
        if(newsDetailsFragmentAdapterData != null && viewPager != null) {

            if (viewPager.getAdapter() instanceof NewsDetailFragmentPagerAdapter){
                NewsDetailFragmentPagerAdapter newsDetailFragmentPagerAdapter = (NewsDetailFragmentPagerAdapter) viewPager.getAdapter();
                // Skips a news id the adapter already holds, so opening the same article twice
                // does not create a duplicate page.
                if (!newsDetailFragmentPagerAdapter.checkIfDataContainsNewsId(nid)){
                    newsDetailFragmentPagerAdapter.addData(newsDetailsFragmentAdapterData);
                    newsDetailFragmentPagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean isShareActionEnabled() {
        return false;
    }

    @Override
    public boolean isShortcutsEnabled() {
        return true;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZoneId) {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        // viewPager must already be set by makeContentViewConnections. Clearing first makes the
        // current content id the only starting page.
        if (contentDetail != null && contentDetail.content != null) {
            String newsId = contentDetail.content;
            if (viewPager.getAdapter() instanceof BaseFragmentPagerAdapter) {
                ((BaseFragmentPagerAdapter) viewPager.getAdapter()).clearData();
            }

            addNewsFragmentToStack(newsId);
        }
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        readCommentsFab = (FloatingActionButton) findViewById(R.id.readCommentsFab);
        readCommentsFab.setOnClickListener(new ReadCommentsClickListener());

        viewPager = (ViewPager) findViewById(R.id.newsDetailsViewPager);

        //Do this job if viewpager is not null and there is no previously assigned adapter.
        if(viewPager != null && viewPager.getAdapter() == null){

            viewPager.addOnPageChangeListener(new NewsPageChangeListener());

            FragmentManager fragmentManager = getSupportFragmentManager();
            NewsDetailFragmentPagerAdapter newsDetailFragmentPagerAdapter = new NewsDetailFragmentPagerAdapter(fragmentManager, null);
            viewPager.setPageMargin(dpToPx(10));
            // Keeps two pages on each side of the current one alive, so nearby articles are not
            // rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(newsDetailFragmentPagerAdapter);
        }
    }

    private class ReadCommentsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens comments with the "cid" of the page on screen; if that page is not a news
            // detail fragment, the click does nothing.
            Fragment activeFragment = getActiveFragment(viewPager.getCurrentItem());
            if (activeFragment instanceof NewsDetailFragment){
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) activeFragment;
                Object fetchedDataMap = newsDetailFragment.getFetchedDetailData();
                String commentsId = JsonUtils.getString("cid",fetchedDataMap);
                startReadCommentsActivity(commentsId);
            }
        }
    }

    private class NewsPageChangeListener extends AnalyticsViewPagerOnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // The fragment is checked against two types separately, so one that is both a news
            // detail and a tracking fragment sends both the screen view and the tracking event.
            Fragment activeFragment = getActiveFragment(position);

            if (activeFragment instanceof NewsDetailFragment){
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) activeFragment;
                newsDetailFragment.sendScreenViewDataOnEnabledTrackers(newsDetailFragment.getFetchedDetailData());
            }

            Fragment obsalioFragment = getActiveFragment(position);
            if(obsalioFragment instanceof ObsalioFragment) {
                ObsalioFragment fragment = (ObsalioFragment) obsalioFragment;
                fragment.sendObsalioEvent();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public String googleAnalyticsEventCategoryOnPageSelected(int position) {
            // The category joins the class name and position, for example "NewsDetailActivity_3"
            // for position 3.
            return NewsDetailActivity.class.getSimpleName() + "_" + position;
        }

        @Override
        public Bundle firebaseAnalyticsEventBundleOnPageSelected(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", NewsDetailActivity.class.getSimpleName() + "_" + position);
            return bundle;
        }
    }
}
