/*
 * Shows a consent dialog whose body is a web page in a WebView and whose two buttons record the
 * user's answer. onViewCreated loads the page, adding the app's package name as a query parameter
 * when a Context is available, and then wires the decline and accept listeners. Each listener runs
 * its base click handling, stores false or true through CountryCodeHelper, and then dismisses the
 * dialog. The screen-view overrides report the screen under the name "GDPR" to the two trackers
 * chosen by the bit mask.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.maksapp.helpers.CountryCodeHelper;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

import analytics.AnalyticsClickListener;

public class GDPRDialogFragment extends TransparentDialogFragment
{
    private Button negativeButton;
    private WebView webView;
    private Button positiveButton;

    public static GDPRDialogFragment newInstance(GDPRDialogArgs args)
    {
        new Bundle();
        throw null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog is built on a fixed theme resource id instead of the default theme.
        Dialog dialog = new Dialog(getContext(), 2132017996);

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.web_view);
        Context context = getContext();
        // Without a Context the page is requested with no package parameter, so a page still
        // loads.
        String webViewUrl = context != null ? "https://m.portal.example/_tmp/gdpr.php?package=" + context.getPackageName() : "https://m.portal.example/_tmp/gdpr.php";
        webView.loadUrl(webViewUrl);

        negativeButton = view.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new GdprDeclineButtonListener());

        positiveButton = view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new GdprAcceptButtonListener());
    }

    /**
     * Only the trackers enabled in enabledTrackersForScreenView are expected here, and any other
     * id yields null.
     */
    @Override
    public Object screenViewDataForTracker(int tracker, @Nullable Object payload)
    {
        // Tracker 1 takes the screen name, tracker 16 a parameter bundle.
        switch(tracker)
        {
            case 1:
            return "GDPR";

            case 16:
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "GDPR");
            return bundle;


            default:
            return null;
        }
    }

    @Override
    public boolean autoScreenViewEnabled()
    {
        return true;
    }

    @Override
    public int enabledTrackersForScreenView()
    {
        // The bit mask 1 | 16 = 17 selects exactly the two trackers handled in
        // screenViewDataForTracker.
        return 1 | 16;
    }

    /**
     * Subclasses supply the fragment creation, and the base factory is always given layout id 0
     * here.
     */
    public static abstract class GDPRDialogArgs extends BaseCustomLayoutDialogFragment.FragmentFactory
    {
        protected GDPRDialogArgs()
        {
            super(0);
        }
    }

    /**
     * Both listeners share one event name and category and differ only in the item label and the
     * answer they store.
     */
    public class GdprDeclineButtonListener extends AnalyticsClickListener
    {
        @Override
        public String getItemName(View v)
        {
            return "Hayır";
        }

        @Override
        public String getEventName(View v)
        {
            return "ButtonTouch_GDPRDialog";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "Hayır");
            bundle.putString("item_category", "GDPRDialog");

            return bundle;
        }

        @Override
        public void onClick(View v)
        {
            super.onClick(v);

            // The answer is stored before dismiss, so it is recorded even though the dialog closes
            // right after.
            CountryCodeHelper.getInstance().setGdprAnswer(false);

            dismiss();
        }
    }

    public class GdprAcceptButtonListener extends AnalyticsClickListener
    {
        @Override
        public String getItemName(View v)
        {
            return "TAMAM";
        }

        @Override
        public String getEventName(View v)
        {
            return "ButtonTouch_GDPRDialog";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "TAMAM");
            bundle.putString("item_category", "GDPRDialog");

            return bundle;
        }

        @Override
        public void onClick(View v)
        {
            super.onClick(v);

            CountryCodeHelper.getInstance().setGdprAnswer(true);

            dismiss();
        }
    }
}
