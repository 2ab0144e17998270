/*
 * Gives widget list views a NewsRemoteViewsFactory built on the application context, creating a
 * new one per call and ignoring the intent's contents.
 */
package net.caldalor.maksapp.application.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widgetfactory.NewsRemoteViewsFactory;

public class NewsRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NewsRemoteViewsFactory(this.getApplicationContext());
    }
}
