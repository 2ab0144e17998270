/*
 * Stand-in for the Obsalio SDK's web widget callbacks (see com/obsalio/Obsalio.java): an app that sets them opens the
 * links a widget's page asks for itself.
 */
package com.obsalio.callbacks;

public interface NMWebWidgetCallbacks {

    void onDeeplinkTriggered(String deeplink);

    void onOpenUrlTriggered(String url);
}
