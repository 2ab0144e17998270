/*
 * Refreshes every instance of the news home-screen widget. updateWidgets binds the list to
 * NewsRemoteViewsService, asks the list to reload and points item taps at ContainerActivity. It
 * also makes the refresh button broadcast an update and stamps the current time. It runs from
 * onUpdate, and from onReceive whenever the APPWIDGET_UPDATE action arrives, which is also what
 * the refresh button sends.
 */
package net.caldalor.maksapp.application.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.caldalor.maksapp.activity.ContainerActivity;

public class NewsWidgetProvider extends AppWidgetProvider {

    public final void updateWidgets(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // getClass() names the runtime class, while notifyDataChanged always looks up ids for
        // NewsWidgetProvider itself.
        ComponentName widgetProvider = new ComponentName(context, getClass());

        // Retrieve widget layout for update.
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), 2131558935);
        // One RemoteViews object is filled on each pass and pushed to each widget id in turn.
        int widgetIds[] = widgetManager.getAppWidgetIds(widgetProvider);

        for (int i = 0; i < widgetIds.length; i++) {
            // Set list.
            widgetView.setRemoteAdapter(2131362708, new Intent(context, NewsRemoteViewsService.class));
            // Notify data set change for show fresh data.
            notifyDataChanged(context, 2131362708);
            // Scroll to top of list.
            widgetView.setScrollPosition(2131362708, 0);

            //// Get the pending intent for the start of the base activity.
            Intent listItemClickIntent = new Intent(context, ContainerActivity.class);

            // Pending intent template for list item click.
            PendingIntent pendingIntentIntentTemplate = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(listItemClickIntent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            widgetView.setPendingIntentTemplate(2131362708, pendingIntentIntentTemplate);
            
            //// Get the pending intent for the refresh button.
            Intent buttonClickIntent = new Intent(context, NewsWidgetProvider.class);
            buttonClickIntent.putExtra("appWidgetId", widgetIds[i]);
            // The refresh button broadcasts the standard update action back to this provider, and
            // onReceive answers it by calling updateWidgets.
            buttonClickIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");

            // Pending intent for refresh button click.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0,
                    buttonClickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            widgetView.setOnClickPendingIntent(2131363155, pendingIntent);

            // Set fresh update time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss",
                    new Locale("tr_TR"));

            // Formats the time in 24-hour form, e.g. 14:05:09, and appends it after a label
            // string.
            String currentDateString = dateFormat.format(Calendar.getInstance().getTime());
            widgetView.setTextViewText(2131362401, context.getResources().getString(2131952362) + " " + currentDateString);

            updateWidget(widgetManager, widgetIds[i], widgetView);
        }
    }

    public final void updateWidget(AppWidgetManager widgetManager, Integer widgetId, RemoteViews views) {
        widgetManager.updateAppWidget(widgetId, views);
    }

    /**
     * Notifies every NewsWidgetProvider widget at once; resourceId picks which collection view
     * reloads through its RemoteViewsFactory.
     */
    public final void notifyDataChanged(Context context, Integer resourceId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.notifyAppWidgetViewDataChanged(
                manager.getAppWidgetIds(
                        new ComponentName(
                                context, NewsWidgetProvider.class)), resourceId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a system update carrying widget ids, super.onReceive calls onUpdate, so
        // updateWidgets runs from both paths.
        super.onReceive(context, intent);

        String intentAction = intent.getAction();
        // Compares case-insensitively against the standard update action, the same action the
        // refresh button sends.
        if (intentAction != null && intentAction.equalsIgnoreCase("android.appwidget.action.APPWIDGET_UPDATE")) {
            updateWidgets(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        updateWidgets(context);
    }
}
