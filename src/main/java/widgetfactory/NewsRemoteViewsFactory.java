package widgetfactory;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.net.ApiManager;
import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.R;
import network.JsonResponseHandler;
import queue.RequestQueueManager;

/**
 * Lists the home page's headlines (GetHeadlines) in the news widget. Each data refresh asks for them again; a row
 * shows a headline's title and text, and its fill-in intent carries the headline's link as the "deeplink" extra,
 * which ContainerActivity opens.
 */
public class NewsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory, JsonResponseHandler.JsonResponseListener {

    private final Context context;
    private ItemList headlines = new ItemList();
    private CountDownLatch answer;

    public NewsRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Called on a binder thread, which may wait for the answer; the answer arrives on the main thread. A failed
     * request keeps the rows already shown.
     */
    @Override
    public void onDataSetChanged() {
        ApiManager apiManager = ApiManager.getReadyInstance();
        RequestQueueManager queueManager = RequestQueueManager.getInstance();
        if (apiManager != null && queueManager != null) {
            answer = new CountDownLatch(1);
            queueManager.add(apiManager.buildSimpleRequest("GetHeadlines", null, this));
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        if (response instanceof ItemList) {
            headlines = (ItemList) response;
        }
        answer.countDown();
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        answer.countDown();
    }

    @Override
    public void onDestroy() {
        headlines = new ItemList();
    }

    @Override
    public int getCount() {
        return headlines.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Object headline = headlines.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_news_row);
        row.setTextViewText(R.id.title, JsonUtils.getString("title", headline));
        row.setTextViewText(R.id.headline, JsonUtils.getFirstString(Arrays.asList("headline", "description"), headline));

        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("deeplink", JsonUtils.getString("url", headline));
        row.setOnClickFillInIntent(R.id.widget_news_row, fillInIntent);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
