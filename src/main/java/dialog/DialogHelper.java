package dialog;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

/**
 * Shows a dialog fragment made by its args/builder. A notification dialog left without a title or a
 * positive button gets the defaults given to init(), so it can always be closed.
 */
public final class DialogHelper {

    private static String defaultTitle;
    private static String defaultPositiveButtonText;

    private DialogHelper() {
    }

    public static void init(Context context, int defaultTitleResId, int defaultPositiveButtonTextResId) {
        defaultTitle = context.getString(defaultTitleResId);
        defaultPositiveButtonText = context.getString(defaultPositiveButtonTextResId);
    }

    public static void showDialog(FragmentActivity activity, BaseCustomLayoutDialogFragment.FragmentFactory factory) {
        if (activity != null) {
            show(activity.getSupportFragmentManager(), factory);
        }
    }

    public static void showDialogFromFragment(Fragment fragment, BaseCustomLayoutDialogFragment.FragmentFactory factory) {
        show(fragment.getChildFragmentManager(), factory);
    }

    private static void show(FragmentManager fragmentManager, BaseCustomLayoutDialogFragment.FragmentFactory factory) {
        if (factory instanceof NotificationDialogFragment.NotificationBuilder) {
            NotificationDialogFragment.NotificationBuilder builder = (NotificationDialogFragment.NotificationBuilder) factory;
            if (builder.title == null) {
                builder.setTitle(defaultTitle);
            }
            if (builder.positiveButtonText == null) {
                builder.setPositiveButtonText(defaultPositiveButtonText);
            }
        }
        BaseCustomLayoutDialogFragment fragment = factory.createFragment();
        fragment.show(fragmentManager, fragment.getClass().getName());
    }
}
