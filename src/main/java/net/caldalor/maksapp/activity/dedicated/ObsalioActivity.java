/*
 * Reads deep links that use the app's scheme: menu links are returned to the caller, and content
 * links are opened through ContentNavigator. Events and user updates are forwarded to the Obsalio
 * SDK, and nulls are ignored. On every fifteenth launcher count it asks for notification
 * permission, either directly or after an explanatory dialog.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.obsalio.Obsalio;
import com.obsalio.ObsalioEvent;
import com.obsalio.ObsalioUser;

import java.util.List;

import dialog.DialogHelper;
import listeners.DialogButtonListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

public class ObsalioActivity extends NavDrawerLayoutActivity {

    /**
     * Deep link host for content; its paths carry the cu segment and an optional adu segment,
     * parsed in openNmContentDeeplinks.
     */
    public static final String NM_CONTENT_HOST = "content";
    public static final String NM_CONTENT_PATH_SEGMENT = "cu";
    public static final String NM_AD_PATH_SEGMENT = "adu";


    public static final String NM_MENU_HOST = "menu";

    public static String getScheme_OBSALIO(Context context) {
        return DeeplinkActivity.getScheme(context, R.string.deeplink_scheme);
    }

    /**
     * Returns the intent data only when both the scheme and the menu host match, else null; the
     * URI is read before clearing, so the caller still gets it when clearOnRead is set.
     */
    public Uri extractNmMenuDeeplinks(boolean clearOnRead) {

        if (isIntentDataContainsNmScheme() && isIntentDataContainsNmMenuHost()) {

            Uri value = getIntentData();
            if (clearOnRead) {
                clearIntentData();

            }

            return value;

        }

        return null;

    }


    public boolean isIntentDataContainsNmContentHost() {

        return isIntentDataContainsHost(NM_CONTENT_HOST);
    }

    public boolean isIntentDataContainsNmMenuHost() {

        return isIntentDataContainsHost(NM_MENU_HOST);
    }

    public boolean isIntentDataContainsNmScheme() {
        return isIntentDataContainsScheme(getScheme_OBSALIO(ObsalioActivity.this));

    }

    @Override
    public void launcherCounter(@NonNull String counterKey, int counterValue) {
        super.launcherCounter(counterKey, counterValue);


        // The check fires at 0, 15, 30 and so on, where the remainder is zero.
        if (counterValue % 15 == 0) {


            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial, so the SDK request goes out directly in those cases. After
            // an earlier denial it is true, and the dialog explains first; only its positive
            // button requests again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {

                Obsalio.requestNotificationPermissions(ObsalioActivity.this);

            } else {


                NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
                builder
                        .setNotificationIconDrawable(R.drawable.ic_danger)
                        .setTitle("ANINDA HABERİN OLSUN")
                        .setMessage("Günün en önemli gelişmelerini 5 saniye içinde öğrenebilmeniz için bildirim " +
                                "lere izin vermeniz gerekiyor. Şu an bildirimleriniz kapalı :( " +
                                "Bir sonraki adımda izin verip gündeme anında hakim olabilirsiniz!")
                        .setListener(new DialogButtonListener() {
                            @Override
                            public void onNegativeButtonClick(View view) {
                            }

                            @Override
                            public void onPositiveButtonClick(View view) {

                                Obsalio.requestNotificationPermissions(ObsalioActivity.this);


                            }
                        })
                        .setNegativeButtonText("İptal")
                        .setPositiveButtonText("Tamam");
                DialogHelper.showDialog(this, builder);

            }


        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void openNmContentDeeplinks(boolean clearOnRead) {

        if (isIntentDataContainsNmScheme() && isIntentDataContainsNmContentHost()) {

            Uri intentData = getIntentData();

            if (intentData != null && intentData.getPath() != null) {

                List<String> segments = intentData.getPathSegments();
                if (segments != null) {


                    boolean hasContentSegment = segments.contains(NM_CONTENT_PATH_SEGMENT);
                    boolean hasAdSegment = segments.contains(NM_AD_PATH_SEGMENT);

                    // Index of the first "/cu/" in the path; adding 3 reaches the slash after cu,
                    // and 1 more gives the start of the content link.
                    int segment_cu_startIndex = intentData.getPath().indexOf("/" + NM_CONTENT_PATH_SEGMENT + "/");

                    if (hasContentSegment && hasAdSegment) {


                        int segment_adu_startIndex = intentData.getPath().indexOf("/" + NM_AD_PATH_SEGMENT + "/");

                        // Each link runs from just after its segment to the other segment or the
                        // path end. For "/cu/news/1/adu/promo/2": cu is at 0 and adu at 10, so
                        // adFirst is false; the content is substring(4, 10), "news/1", and the ad
                        // is substring(15, 22), "promo/2".
                        boolean adFirst = segment_adu_startIndex < segment_cu_startIndex;
                        int contentStart = segment_cu_startIndex + 3 + 1;
                        int adStart = segment_adu_startIndex + 4 + 1;
                        String contentPath = intentData.getPath().substring(contentStart, adFirst ? intentData.getPath().length() : Math.max(contentStart, segment_adu_startIndex));
                        String adPath = intentData.getPath().substring(adStart, adFirst ? Math.max(adStart, segment_cu_startIndex) : intentData.getPath().length());


                        // The content is opened before the ad, and this branch does not pass the
                        // query string.
                        ContentNavigator.navigateToContent(ObsalioActivity.this, contentPath);
                        ContentNavigator.navigateToContent(ObsalioActivity.this, adPath);


                    } else if (hasContentSegment) {

                        // The query, with a leading question mark, is appended to the path after
                        // cu: "/cu/news/1" with id=5 gives "news/1?id=5".
                        String query = "";
                        if (intentData.getQuery() != null && !intentData.getQuery().isEmpty()) {
                            query = "?" + intentData.getQuery();
                        }

                        String link = intentData.getPath().substring(segment_cu_startIndex + 3 + 1) + query;

                        ContentNavigator.navigateToContent(ObsalioActivity.this, link);


                    }


                    // Clearing happens whenever the scheme and host match and the segments exist,
                    // even when neither branch navigated, such as a path with only adu.
                    if (clearOnRead) {
                        clearIntentData();

                    }

                }

            }

        }

    }

    /**
     * A null event is skipped rather than passed to the SDK.
     */
    public void sendObsalioEvent(ObsalioEvent obsalioEvent) {

        if (obsalioEvent != null) {
            Obsalio.sendEvent(obsalioEvent);

        }

    }

    public void updateObsalioUser(ObsalioUser obsalioUser) {

        if (obsalioUser != null) {
            Obsalio.updateUser(obsalioUser);
        }

    }

    /**
     * getObsalioEvent returns null by default, so nothing is sent unless a subclass supplies an
     * event.
     */
    public void sendObsalioEvent() {
        ObsalioEvent obsalioEvent = getObsalioEvent();
        if (obsalioEvent != null) {
            sendObsalioEvent(obsalioEvent);
        }
    }

    public ObsalioEvent getObsalioEvent() {
        return null;
    }

}
