/*
 * Opens a content string from a fragment or from an activity, after asking ContentHelper what the
 * content is. Content of type 17, and on the fragment path also unrecognised content, goes to the
 * browser when it is a valid http or https URL. Other content starts the activity named by the
 * detail's className, with the detail attached as the content_detail extra. routeUri first passes
 * links in the app's own scheme to ContainerActivity's drawer handling. Integer.MIN_VALUE serves
 * as the marker for no request code throughout.
 */
package net.caldalor.maksapp.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.mframework.helper.content.ContentHelper;

public abstract class ContentNavigator {
    public static void openContent(Fragment fragment, String content) {
        // Integer.MIN_VALUE means no result is expected, so startActivity is used instead of
        // startActivityForResult.
        openContentForResult(fragment, content, Integer.MIN_VALUE);
    }

    public static void openContentForResult(Fragment fragment, String content, int reqCode) {
        ContentHelper.ContentDetail contentDetail = ContentHelper.getInstance().detectContent(content);

        // Content type 17 is opened in the browser
        if (contentDetail == null || contentDetail.contentType == 17) {
            // Both checks are needed: isValidUrl also accepts schemes other than http and https,
            // and the second check limits the browser intent to web links.
            if (URLUtil.isValidUrl(content) && (URLUtil.isHttpUrl(content) || URLUtil.isHttpsUrl(content))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));

                fragment.startActivity(intent);
            }
        } else {
            try {
                // The target class is loaded by the name that ContentHelper detected; a name with
                // no matching class leaves the fragment where it is.
                Class activityClass = Class.forName(contentDetail.className);
                Intent intent = new Intent(fragment.getContext(), activityClass);
                intent.putExtra("content_detail", contentDetail);

                if (reqCode != Integer.MIN_VALUE) {
                    fragment.startActivityForResult(intent, reqCode);
                } else {
                    fragment.startActivity(intent);
                }
            } catch (ClassNotFoundException e) {
                // Unknown target activity; nothing is opened
            }
        }
    }

    public static void navigateToContent(FragmentActivity activity, String content) {
        routeUri(activity, content, false, Integer.MIN_VALUE, true);
    }

    public static void navigateToContentAndClose(FragmentActivity activity, String content, boolean closeSelf) {
        routeUri(activity, content, closeSelf, Integer.MIN_VALUE, true);
    }

    public static void routeUri(FragmentActivity activity, String contentUri, boolean closeSelf, int requestCode, boolean openWebPageOnBrowser) {
        Uri appUri = Uri.parse(contentUri);

        // Only a scheme equal to the app's scheme string takes this path, compared
        // case-insensitively, and a URI with no scheme skips it. Outside ContainerActivity such a
        // link is ignored.
        if (appUri.getScheme() != null && appUri.getScheme().equalsIgnoreCase(getAppScheme(activity.getApplicationContext()))) {
            if (activity instanceof ContainerActivity) {
                ContainerActivity containerActivity = (ContainerActivity) activity;

                containerActivity.simulateLeftDrawerOnSingleTapUp(appUri);
            }
        } else {
            ContentHelper.ContentDetail contentDetail = ContentHelper.getInstance().detectContent(contentUri);

            if (contentDetail == null) {
                // Unsupported content is ignored
            } else if (contentDetail.contentType == 17) {
                // With openWebPageOnBrowser false, type 17 content is ignored instead of being
                // opened.
                if (openWebPageOnBrowser) {
                    if (URLUtil.isValidUrl(contentUri) && (URLUtil.isHttpUrl(contentUri) || URLUtil.isHttpsUrl(contentUri))) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUri));

                        activity.startActivity(intent);
                    }
                }
            } else {
                try {
                    Class activityClass = Class.forName(contentDetail.className);

                    // When the target is the current activity's own class, a DetailActivity is
                    // updated in place instead of starting a duplicate; any other activity of the
                    // same class does nothing.
                    if (activity.getClass().equals(activityClass)) {
                        if (activity instanceof DetailActivity) {
                            ((DetailActivity) activity).setContentDetail(contentDetail);
                        }
                    } else {
                        Intent intent = new Intent(activity, activityClass);
                        intent.putExtra("content_detail", contentDetail);

                        if (requestCode != Integer.MIN_VALUE) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivity(intent);
                        }
                        // closeSelf closes only DetailActivity hosts, and only after the new
                        // activity has been started.
                        if (activity instanceof DetailActivity) {
                            if (closeSelf) {
                                activity.finish();
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // Unknown target activity; nothing is opened
                }
            }
        }
    }

    /**
     * Reads the scheme from a string resource by its numeric resource id.
     */
    public static String getAppScheme(Context context) {
        return context.getResources().getString(2131951812);
    }
}
