/*
 * Base for tab fragments that show a list. When makeContentViewConnections runs, it wires the
 * swipe-to-refresh view, the recycler view and an optional embedded message, each shaped by
 * overridable hooks that default to off or null. A pull to refresh clears sectioned adapter data
 * and refetches. Each response then stops the spinner, ends the load-more state and may scroll
 * back to the top. On destroy it releases ad views held by the two known ad adapter types, and
 * sending screen views also reports each ordered section of an analytics adapter.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import embed.EmbedMessageHost;
import json.JsonUtils;
import loadmore.RecyclerLoadMoreListener;
import theme.ColorResolver;
import section.Section;
import listener.OnItemSingleTapUpListener;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor.LongPressListener;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Map;

import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.transparent.AnalyticsRecyclerAdapter;
import net.caldalor.maksapp.widgets.recycler.LoadMoreRecyclerView;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;

public abstract class ListingFragment extends TabFragment implements RecyclerLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, EmbedMessageHost
{
    /**
     * Views
     */
    protected LoadMoreRecyclerView recyclerView;
    /**
     * Public, unlike the other views. It stays null when the content view has no view with this
     * id, and every use below checks for that.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * These three are looked up only when isRecyclerEmbedMessageEnabled is true; otherwise they
     * stay null.
     */
    protected TextView recyclerViewEmbedMessageTextView;
    protected TextView recyclerViewEmbedMessageTitleTextView;
    protected ImageView recyclerViewEmbedMessageImageView;

    /**
     * Lifecycle, layout and view methods
     */
    @Override
    public void fragmentTransactionHide()
    {
        super.fragmentTransactionHide();
    }

    @Override
    public void fragmentTransactionShow(boolean playAnimation)
    {
        super.fragmentTransactionShow(playAnimation);
    }

    @Override
    public int getContentViewResId()
    {
        // Default content view; SelectorTabbarListingFragment returns another one when its tab bar
        // is enabled.
        return 2131558569;
    }

    /**
     * Fills each embed-message view from its hook. Integer.MIN_VALUE as the image id, or a null
     * title or message, leaves that view as the content view defined it.
     */
    private void initRecyclerEmbedMessage()
    {
        if (isRecyclerEmbedMessageEnabled())
        {
            recyclerViewEmbedMessageImageView = getView().findViewById(2131362867);
            recyclerViewEmbedMessageTitleTextView = getView().findViewById(2131362868);
            recyclerViewEmbedMessageTextView = getView().findViewById(2131362865);

            int recyclerEmbedMessageImageResId = recyclerEmbedMessageImageResId();
            if (recyclerEmbedMessageImageResId != Integer.MIN_VALUE)
            {
                recyclerViewEmbedMessageImageView.setImageDrawable(ColorResolver.getInstance().getDrawable(recyclerEmbedMessageImageResId, null));
            }

            String recyclerEmbedMessageTitle = recyclerEmbedMessageTitle();
            if (recyclerEmbedMessageTitle != null)
            {
                recyclerViewEmbedMessageTitleTextView.setText(recyclerEmbedMessageTitle);
            }

            String recyclerEmbedMessage = recyclerEmbedMessage();
            if (recyclerEmbedMessage != null)
            {
                recyclerViewEmbedMessageTextView.setText(recyclerEmbedMessage);
            }
        }
    }

    /**
     * Applies the layout manager, load-more listener and adapter only when the matching hook
     * supplies one, so a subclass that overrides nothing leaves the view at its defaults.
     */
    private void initRecyclerView()
    {
        recyclerView = getView().findViewById(2131362864);

        // A content view without this view skips all wiring and leaves recyclerView null; later
        // methods check for that.
        if (recyclerView != null)
        {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null)
            {
                recyclerView.setLayoutManager(layoutManager);
            }

            if (isLoadMoreRecyclerViewEnabled())
            {
                // Registers this fragment, whose onLoadMore is the load-more callback.
                recyclerView.setListener(this);
            }

            RecyclerView.Adapter recyclerViewAdapterAvailable = getRecyclerViewAdapter();
            if (recyclerViewAdapterAvailable != null)
            {
                recyclerView.setAdapter(recyclerViewAdapterAvailable);
            }

            FragmentActivity enclosingActivity = getActivityAs(FragmentActivity.class);
            // One touch processor serves both listeners. It is created by whichever listener is
            // present first and is added to the view at most once, only when at least one listener
            // exists.
            RecyclerTouchProcessor recyclerTouchProcessor = null;
            LongPressListener recyclerViewOnLongPressListener = getRecyclerViewOnLongPressListener();
            if (recyclerViewOnLongPressListener != null)
            {
                recyclerTouchProcessor = new RecyclerTouchProcessor(enclosingActivity, recyclerView);
                recyclerTouchProcessor.setLongPressListener(recyclerViewOnLongPressListener);
            }

            OnItemSingleTapUpListener onItemSingleTapUpListener = getRecyclerViewOnItemSingleTapUpListener();
            if (onItemSingleTapUpListener != null)
            {
                if (recyclerTouchProcessor == null)
                {
                    recyclerTouchProcessor = new RecyclerTouchProcessor(enclosingActivity, recyclerView);
                }
                recyclerTouchProcessor.setSingleTapUpListener(onItemSingleTapUpListener);
            }

            if (recyclerTouchProcessor != null)
            {
                recyclerView.addOnItemTouchListener(recyclerTouchProcessor);
            }
        }
    }

    private void initSwipeRefresh()
    {
        swipeRefresh = getView().findViewById(2131363026);

        if (swipeRefresh != null)
        {
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setEnabled(isSwipeRefreshViewEnabled());
        }
    }

    /**
     * Returns the current adapter cast to clazz, or null when there is no recycler view, no
     * adapter, or an adapter of another type.
     */
    public <T extends RecyclerView.Adapter> T getRecyclerAdapterAs(final Class<T> clazz)
    {
        T t = null;
        if (recyclerView != null)
        {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && clazz.isInstance(adapter))
            {
                t = clazz.cast(adapter);
            }
        }
        return t;
    }

    /**
     * This hook and the next three default to null, which initRecyclerView reads as leave unset or
     * add no touch handling.
     */
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return null;
    }

    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return null;
    }

    public LongPressListener getRecyclerViewOnLongPressListener()
    {
        return null;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return null;
    }

    public boolean isLoadMoreRecyclerViewEnabled()
    {
        return false;
    }

    @Override
    public boolean isRecyclerEmbedMessageEnabled()
    {
        return false;
    }

    /**
     * Read from the fragment parameters; onResponse scrolls to the top only when this is true.
     */
    public boolean isRecyclerViewScrollToTopEnabled()
    {
        return JsonUtils.getBoolean("IsRecyclerViewScrollToTopEnabled", getParameters());
    }

    /**
     * Also gates setRefreshing(false) in onResponse, so a subclass returning false never has the
     * spinner reset there.
     */
    public boolean isSwipeRefreshViewEnabled()
    {
        return true;
    }

    @Override
    public void makeContentViewConnections()
    {
        // Runs after super's connections. It wires swipe refresh, then the recycler, then the
        // embed message; SelectorTabbarListingFragment adds its tab bar after all three.
        super.makeContentViewConnections();

        initSwipeRefresh();

        initRecyclerView();

        initRecyclerEmbedMessage();
    }

    @Override
    public void onDestroy()
    {
        // getRecyclerAdapterAs checks only the current adapter, so at most one of the two release
        // calls can apply, and an adapter of any other type releases nothing here.
        super.onDestroy();

        if (recyclerView != null)
        {
            AdmostRecyclerAdapter admostRecyclerAdapter = getRecyclerAdapterAs(AdmostRecyclerAdapter.class);
            if (admostRecyclerAdapter != null)
            {
                admostRecyclerAdapter.destroyAllAdmostViews();
            }
        }

        if (recyclerView != null)
        {
            GoogleMobileAdsPremiumAdRecyclerAdapter googleMobileAdsPremiumAdRecyclerAdapter =
                getRecyclerAdapterAs(GoogleMobileAdsPremiumAdRecyclerAdapter.class);
            if (googleMobileAdsPremiumAdRecyclerAdapter != null)
            {
                googleMobileAdsPremiumAdRecyclerAdapter.destroyAllGoogleMobileAdsPremiumAds();
            }
        }
    }

    /**
     * Listener methods and listener implementation methods
     */
    @Override
    public void onLoadMore(int totalItemsCount, int pageNo)
    {

    }

    @Override
    public void onRefresh()
    {
        // Clears sectioned data before refetching, so the refetch starts from an empty sectioned
        // adapter; other adapter types keep their data.
        if (recyclerView != null)
        {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof BaseSectionRecyclerAdapter)
            {
                ((BaseSectionRecyclerAdapter) adapter).clearAllSectionedData();
            }
        }
        fetchFragmentData();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams,
                           Map<String, String> queryParams)
    {
        // Runs for every response. It stops the refresh spinner and ends the load-more state
        // whichever request the response belongs to.
        super.onResponse(response, tag, bodyParams, queryParams);

        if (swipeRefresh != null && isSwipeRefreshViewEnabled())
        {
            swipeRefresh.setRefreshing(false);
        }
        if (recyclerView != null)
        {
            if (isLoadMoreRecyclerViewEnabled())
            {
                recyclerView.markLoadingIsFinished();
            }
        }

        // A response counts as load-more only when its query params hold isLoadingMore parsed as
        // true. A null or empty map, a missing key or any other value counts as a fresh load,
        // because Boolean.parseBoolean(null) is false.
        boolean isLoadingMore = queryParams != null && !queryParams.isEmpty() &&
            Boolean.parseBoolean(queryParams.get("isLoadingMore"));

        // Scrolls to the top only for a String tag equal, ignoring case, to the configured API
        // name, and only on a fresh load, so appending a page keeps the position. For example, tag
        // "Feed" matches a configured "feed".
        if (recyclerView != null && isRecyclerViewScrollToTopEnabled() && tag instanceof String)
        {
            String requestCodeStr = (String) tag;
            String recyclerViewScrollToTopJsonRequestApiName = recyclerViewScrollToTopJsonRequestApiName();
            if (recyclerViewScrollToTopJsonRequestApiName != null
                && !recyclerViewScrollToTopJsonRequestApiName.isEmpty()
                && requestCodeStr.equalsIgnoreCase(recyclerViewScrollToTopJsonRequestApiName)
                )
            {
                if (!isLoadingMore)
                {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are
                    // scrolled; other managers are left alone.
                    if (layoutManager instanceof LinearLayoutManager)
                    {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                    }
                }
            }
        }
    }

    /**
     * (Custom) utility methods
     */
    public String recyclerEmbedMessage()
    {
        // With this default and the two below, initRecyclerEmbedMessage changes no view: null
        // means no text, and Integer.MIN_VALUE means no image.
        return null;
    }

    @Override
    public int recyclerEmbedMessageContainerId()
    {
        return 2131362866;
    }

    public int recyclerEmbedMessageImageResId()
    {
        return Integer.MIN_VALUE;
    }

    public String recyclerEmbedMessageTitle()
    {
        return null;
    }

    public String recyclerViewScrollToTopJsonRequestApiName()
    {
        // A null or empty value disables scroll to top in onResponse, even when the flag is on.
        return JsonUtils.getString("RecyclerViewScrollToTopJsonRequestApiName", getParameters());
    }

    @Override
    public void sendScreenViewDataOnEnabledTrackers(@Nullable Object gtmDataLayerContainer)
    {
        // After the fragment's own screen view, sends one screen view per ordered section, but
        // only when the current adapter is an AnalyticsRecyclerAdapter with auto screen views
        // enabled.
        super.sendScreenViewDataOnEnabledTrackers(gtmDataLayerContainer);

        final AnalyticsRecyclerAdapter analyticsRecyclerAdapter =
            getRecyclerAdapterAs(AnalyticsRecyclerAdapter.class);
        if (analyticsRecyclerAdapter != null && analyticsRecyclerAdapter.autoScreenViewEnabled())
        {
            final List<Section> orderedSections = analyticsRecyclerAdapter.getOrderedSections();
            for (Section section : orderedSections)
            {
                analyticsRecyclerAdapter.sendScreenViewDataOnEnabledTrackers(section);
            }
        }
    }
}
