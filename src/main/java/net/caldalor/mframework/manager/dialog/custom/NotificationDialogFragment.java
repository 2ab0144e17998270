/*
 * Shows a notification dialog with an optional icon, title, message and up to two buttons, built
 * from a layout the caller supplies. NotificationBuilder collects the values, and createFragment
 * passes the builder to newInstance. newInstance copies the layout id, icon and texts into the
 * argument Bundle, but keeps the button listener only as a field. When the view is created, each
 * widget found in the layout is filled from the arguments, and the button row is sized by which
 * button texts are present. A click on either button closes the dialog and then passes the click
 * to the listener, if one was set.
 */
package net.caldalor.mframework.manager.dialog.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import listeners.DialogButtonListener;

import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

import resources.R;

public class NotificationDialogFragment extends BaseCustomLayoutDialogFragment {
    public static final String NOTIFICATION_ICON_DRAWABLE_ID_KEY = "NotificationIconDrawable";
    public static final String TITLE_TEXT_KEY = "TitleText";
    public static final String MESSAGE_TEXT_KEY = "MessageText";
    public static final String POSITIVE_BUTTON_TEXT_KEY = "PositiveButtonText";
    public static final String NEGATIVE_BUTTON_TEXT_KEY = "NegativeButtonText";
    /**
     * Held only in memory: unlike the texts, it is not written to the arguments. An instance the
     * framework recreates therefore has no listener, and its buttons then only dismiss the dialog.
     */
    private DialogButtonListener listener;
    private ImageView notificationIcon;
    private TextView title;
    private TextView message;
    private Button positiveButton;
    private Button negativeButton;

    public static NotificationDialogFragment newInstance(NotificationBuilder params) {
        Bundle args = new Bundle();
        // The layout id is stored under a literal key that has no constant in this class. The
        // other values use the public keys above, so onViewCreated can read them back.
        args.putInt("CustomLayoutResourceId", params.resourceId);
        args.putInt(NOTIFICATION_ICON_DRAWABLE_ID_KEY, params.iconDrawable);
        args.putString(TITLE_TEXT_KEY, params.title);
        args.putString(MESSAGE_TEXT_KEY, params.message);
        args.putString(POSITIVE_BUTTON_TEXT_KEY, params.positiveButtonText);
        args.putString(NEGATIVE_BUTTON_TEXT_KEY, params.negativeButtonText);
        NotificationDialogFragment frag = new NotificationDialogFragment();
        frag.listener = params.listener;
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the R.style.WideDialog theme in place of the default dialog
        // theme.
        return new Dialog(getContext(), R.style.WideDialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each widget is filled only when the custom layout contains it and its value was
        // supplied, so a layout may leave out the icon, title or message.
        notificationIcon = view.findViewById(R.id.notificationIcon);

        // Integer.MIN_VALUE counts as "no icon", and the layout's own image is then left as it is.
        int iconId = getIntFromArguments(NOTIFICATION_ICON_DRAWABLE_ID_KEY);
        if(iconId != Integer.MIN_VALUE && notificationIcon != null){
            notificationIcon.setImageResource(iconId);
        }

        title = view.findViewById(R.id.titleTextView);
        String titleString = getStringFromArguments(TITLE_TEXT_KEY);
        if(titleString != null && title != null){
            title.setText(titleString);
        }

        message = view.findViewById(R.id.messageTextView);
        String messageString = getStringFromArguments(MESSAGE_TEXT_KEY);
        if(messageString != null && message != null){
            message.setText(messageString);
        }

        positiveButton = view.findViewById(R.id.positiveButton);
        String positiveButtonText = getStringFromArguments(POSITIVE_BUTTON_TEXT_KEY);
        if(positiveButtonText != null && positiveButton != null){
            positiveButton.setText(positiveButtonText);
            // The click listener is attached only when the button has text, so a button without
            // text never reacts to clicks.
            positiveButton.setOnClickListener(new PositiveClickListener());
        }
        negativeButton = view.findViewById(R.id.negativeButton);
        String negativeButtonText = getStringFromArguments(NEGATIVE_BUTTON_TEXT_KEY);
        if(negativeButtonText != null && negativeButton != null){
            negativeButton.setText(negativeButtonText);
            negativeButton.setOnClickListener(new NegativeClickListener());
        }
        // Buttons share the row by weight with a width of 0. With both texts, each button gets
        // weight 1 and takes half the row. With one text, that button gets weight 2 and the other
        // is removed with GONE, so it fills the row alone. With neither text, the layout is not
        // changed. The height is the theme's action bar size.
        if(positiveButtonText != null && negativeButtonText != null){
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(0, getActionBarHeight(), 1);
            positiveButton.setLayoutParams(rowParams);
            negativeButton.setLayoutParams(rowParams);
        } else if(positiveButtonText != null){
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(0, getActionBarHeight(), 2);
            positiveButton.setLayoutParams(rowParams);
            negativeButton.setVisibility(View.GONE);
        } else if(negativeButtonText != null){
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(0, getActionBarHeight(), 2);
            negativeButton.setLayoutParams(rowParams);
            positiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the current
     * display. If the attribute does not resolve, it returns Integer.MIN_VALUE. It reads the
     * activity's theme, so the fragment must be attached.
     */
    private int getActionBarHeight() {
        int actionBarHeight = Integer.MIN_VALUE;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Static accessor used by the inner click listeners. It returns null when no listener was
     * given to the builder.
     */
    public static DialogButtonListener getListener(NotificationDialogFragment frag) {
        return frag.listener;
    }

    /**
     * Fluent builder in which every setter returns this, so calls chain. Fields that are never set
     * keep Java defaults: null texts, a null listener and a 0 icon.
     */
    public static class NotificationBuilder extends FragmentFactory{
        public DialogButtonListener listener;
        public int iconDrawable;
        public String title;
        public String message;
        public String positiveButtonText;
        public String negativeButtonText;

        public NotificationBuilder(int resourceId) {
            super(resourceId);
        }

        public NotificationBuilder setListener(DialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Alias of setListener; whichever of the two is called last wins.
         */
        public NotificationBuilder setButtonListener(DialogButtonListener listener) {
            return setListener(listener);
        }

        /**
         * Alias of setNotificationIconDrawable; both write the same field.
         */
        public NotificationBuilder setIcon(int iconDrawable) {
            return setNotificationIconDrawable(iconDrawable);
        }

        public NotificationBuilder setNotificationIconDrawable(int iconDrawable) {
            this.iconDrawable = iconDrawable;
            return this;
        }

        public NotificationBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public NotificationBuilder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public NotificationBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        @Override
        public NotificationDialogFragment createFragment() {
            return newInstance(this);
        }
    }

    public class PositiveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closing. With a null listener, the click only closes the dialog.
            NotificationDialogFragment.this.dismiss();
            if(getListener(NotificationDialogFragment.this) != null){
                getListener(NotificationDialogFragment.this).onPositiveButtonClick(v);
            }
        }
    }

    public class NegativeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same order as the positive button: dismiss first, then call onNegativeButtonClick if
            // a listener exists.
            NotificationDialogFragment.this.dismiss();
            if(getListener(NotificationDialogFragment.this) != null){
                getListener(NotificationDialogFragment.this).onNegativeButtonClick(v);
            }
        }
    }
}
