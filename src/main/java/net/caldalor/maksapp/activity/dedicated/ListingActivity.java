/*
 * Sets up a load-more recycler view and an optional embedded message once the content view is
 * connected. Hook methods drive this setup; by default they return null, false or
 * Integer.MIN_VALUE, so each part stays off until a subclass overrides it. Long-press, single-tap
 * and double-tap listeners share one touch processor. When load-more is on, every response marks
 * loading as finished, and on destroy an Admost adapter releases its ad views.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import embed.EmbedMessageHost;
import listener.OnItemSingleTapUpListener;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor.DoubleTapUpListener;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor.LongPressListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.widgets.recycler.LoadMoreRecyclerView;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;
import loadmore.RecyclerLoadMoreListener;
import theme.ColorResolver;

public abstract class ListingActivity extends ObsalioActivity implements RecyclerLoadMoreListener,
        EmbedMessageHost {

    protected LoadMoreRecyclerView recyclerView;
    protected ImageView recyclerViewEmbedMessageImageView;
    protected TextView recyclerViewEmbedMessageTextView;
    protected TextView recyclerViewEmbedMessageTitleTextView;

    /**
     * The three views are looked up only when the message is enabled; Integer.MIN_VALUE for the
     * image and null for the title or text leave what the layout already shows.
     */
    private void initRecyclerEmbedMessage() {

        if (isRecyclerEmbedMessageEnabled()) {

            recyclerViewEmbedMessageImageView = findViewById(R.id.recycler_embed_message_container_ImageView);
            recyclerViewEmbedMessageTitleTextView = findViewById(R.id.recycler_embed_message_container_title_TextView);
            recyclerViewEmbedMessageTextView = findViewById(R.id.recycler_embed_message_container_message_TextView);


            int imageResId = recyclerEmbedMessageImageResId();
            if (imageResId != Integer.MIN_VALUE) {

                recyclerViewEmbedMessageImageView.setImageDrawable(ColorResolver.getInstance().getDrawable(imageResId, null));
            }


            String title = recyclerEmbedMessageTitle();
            if (title != null) {
                recyclerViewEmbedMessageTitleTextView.setText(title);

            }

            String text = recyclerEmbedMessage();
            if (text != null) {
                recyclerViewEmbedMessageTextView.setText(text);

            }

        }

    }


    /**
     * When the layout has no view with the recycler id, nothing is configured and recyclerView
     * stays null, which onResponse and onDestroy check for.
     */
    private void initRecyclerView() {


        recyclerView = findViewById(R.id.recycler_LoadMoreRecyclerView);
        if (recyclerView != null) {


            // A null layout manager or adapter from the hooks leaves the view's current one in
            // place.
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }

            // Registers this activity as the view's load-more listener only when the feature is
            // enabled.
            if (isLoadMoreRecyclerViewEnabled()) {
                recyclerView.setListener(this);
            }

            RecyclerView.Adapter adapter = getRecyclerViewAdapter();
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }


            // One touch processor is shared by long-press, single-tap and double-tap, created on
            // first need and added once. With none of these listeners, no touch listener is added.
            RecyclerTouchProcessor touchProcessor = null;


            LongPressListener longPressListener = getRecyclerViewOnLongPressListener();
            if (longPressListener != null) {

                touchProcessor = new RecyclerTouchProcessor(this, recyclerView);
                touchProcessor.setLongPressListener(longPressListener);

            }

            OnItemSingleTapUpListener onItemSingleTapUpListener = getRecyclerViewOnItemSingleTapUpListener();
            if (onItemSingleTapUpListener != null) {

                if (touchProcessor == null) {
                    touchProcessor = new RecyclerTouchProcessor(this, recyclerView);
                }
                touchProcessor.setSingleTapUpListener(onItemSingleTapUpListener);
            }


            DoubleTapUpListener doubleTapUpListener = getRecyclerViewOnItemDoubleTapUpListener();
            if (doubleTapUpListener != null) {

                if (touchProcessor == null) {
                    touchProcessor = new RecyclerTouchProcessor(this, recyclerView);
                }
                touchProcessor.setDoubleTapUpListener(doubleTapUpListener);
            }

            if (touchProcessor != null) {
                recyclerView.addOnItemTouchListener(touchProcessor);
            }

        }

    }

    /**
     * Returns the view's adapter only when it is an instance of tClass, subclasses included; a
     * null view, no adapter or another type gives null. For example, asking for
     * AdmostRecyclerAdapter returns null if the adapter is some other kind.
     */
    @Nullable
    public <T extends RecyclerView.Adapter> T getRecyclerAdapterAs(@Nullable RecyclerView recyclerView, @NonNull Class<T> tClass) {

        if (recyclerView != null) {

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && tClass.isInstance(adapter)) {
                return tClass.cast(adapter);
            }
        }

        return null;
    }


    /**
     * Uses the recycler set up by initRecyclerView, so it returns null before
     * makeContentViewConnections has run or when the layout lacks the view.
     */
    @Nullable
    public <T extends RecyclerView.Adapter> T getRecyclerAdapterAs(@NonNull Class<T> tClass) {
        return getRecyclerAdapterAs(recyclerView, tClass);
    }

    public LongPressListener getRecyclerViewOnLongPressListener() {
        return null;
    }

    public DoubleTapUpListener getRecyclerViewOnItemDoubleTapUpListener() {
        return null;
    }

    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return null;
    }

    /**
     * The default null keeps whatever layout manager the view has; LinearListingActivity overrides
     * it.
     */
    public RecyclerView.LayoutManager getLayoutManager() {

        return null;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return null;
    }

    /**
     * Also decides whether onResponse calls markLoadingIsFinished.
     */
    public boolean isLoadMoreRecyclerViewEnabled() {
        return false;
    }

    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        return false;
    }

    /**
     * The recycler is set up before the embedded message, and both after the superclass
     * connections.
     */
    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        initRecyclerView();
        initRecyclerEmbedMessage();
    }

    /**
     * Only an AdmostRecyclerAdapter has its Admost views destroyed; other adapters are left alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recyclerView != null) {

            AdmostRecyclerAdapter adapter = getRecyclerAdapterAs(AdmostRecyclerAdapter.class);
            if (adapter != null) {
                adapter.destroyAllAdmostViews();

            }

        }

    }


    /**
     * Empty here, so load-more requests have no effect unless a subclass overrides it.
     */
    @Override
    public void onLoadMore(int currentPage, int itemCount) {
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Runs for every response, whatever its tag, after the superclass has handled it.
        if (recyclerView != null && isLoadMoreRecyclerViewEnabled()) {
            recyclerView.markLoadingIsFinished();

        }


    }


    @Override
    public int recyclerEmbedMessageContainerId() {
        return R.id.recycler_embed_message_container_LinearLayout;
    }

    /**
     * Integer.MIN_VALUE means initRecyclerEmbedMessage sets no image.
     */
    public int recyclerEmbedMessageImageResId() {
        return Integer.MIN_VALUE;
    }

    public String recyclerEmbedMessage() {
        return null;
    }

    public String recyclerEmbedMessageTitle() {
        return null;
    }


}
