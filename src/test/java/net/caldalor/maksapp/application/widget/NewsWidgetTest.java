package net.caldalor.maksapp.application.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;


import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget lists the backend's headlines; a tapped row opens the app with the headline's link. */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetTest {

    final Application context = RuntimeEnvironment.getApplication();

    /** Asks the factory for fresh data off the main thread, as the widget host does, while answers arrive. */
    static void refresh(RemoteViewsService.RemoteViewsFactory factory) throws InterruptedException {
        Thread host = new Thread(factory::onDataSetChanged);
        host.start();
        while (host.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            host.join(20);
        }
    }

    /** Shows the factory's rows in the widget's list, the way the widget host does. */
    void showRows(ListView list, RemoteViewsService.RemoteViewsFactory factory) {
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return factory.getCount(); }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return factory.getItemId(position); }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(context, parent);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
    }

    @Test
    public void theWidgetListsTheHeadlinesAndARowOpensTheAppWithItsLink() throws Exception {
        AppLauncher launcher = new AppLauncher();
        List<?> headlines = (List<?>) AppLauncher.answer("GetHeadlines", "");

        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        View widget = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(NewsWidgetProvider.class, R.layout.widget_news));
        assertTrue(((TextView) widget.findViewById(R.id.news_widget_update_time)).getText().toString().startsWith("Son güncelleme: "));
        ListView list = widget.findViewById(R.id.news_widget_list);
        Intent serviceIntent = new Intent(context, NewsRemoteViewsService.class);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(NewsRemoteViewsService.class).onGetViewFactory(serviceIntent);
        factory.onCreate();
        refresh(factory);
        assertEquals(headlines.size(), factory.getCount());
        showRows(list, factory);
        TextView title = list.getChildAt(1).findViewById(R.id.title);
        assertEquals(JsonUtils.getString("title", headlines.get(1)), title.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, factory.getItemId(1));
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), opened.getComponent().getClassName());
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, opened).setup().get();
        assertEquals(JsonUtils.getString("url", headlines.get(1)), activity.getIntentData().toString());

        launcher.close();
        refresh(factory);
        assertEquals("rows kept when the backend does not answer", headlines.size(), factory.getCount());
    }
}
