/*
 * Shows a dialog with a vertically scrolling RecyclerView and a close button. InboxDialogArgs
 * carries a layout resource id, and its createFragment passes itself to newInstance, which stores
 * that id in the argument bundle under "CustomLayoutResourceId". onViewCreated gives the
 * RecyclerView a LinearLayoutManager and hooks up the close listener, which runs its base click
 * handling and then dismisses the dialog.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

import analytics.AnalyticsClickListener;

public class InboxDialogFragment extends TransparentDialogFragment
{
    private RecyclerView recyclerView;

    public static InboxDialogFragment newInstance(InboxDialogArgs args)
    {
        Bundle args1 = new Bundle();

        // The layout id travels in the arguments rather than a field, so it survives the system
        // recreating the fragment.
        args1.putInt("CustomLayoutResourceId", args.resourceId);

        InboxDialogFragment fragment = new InboxDialogFragment();
        fragment.setArguments(args1);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getContext(), 2132017484);

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler);
        // A RecyclerView lays out no rows until it has a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Button closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new InboxCloseButtonListener());
    }

    public static class InboxDialogArgs extends BaseCustomLayoutDialogFragment.FragmentFactory
    {
        public InboxDialogArgs(int resourceId)
        {
            super(resourceId);
        }

        @Override
        public InboxDialogFragment createFragment()
        {
            return newInstance(this);
        }
    }

    /**
     * This listener reports the "Settings" event name and category, the same values that
     * SettingsDialogFragment's close listener uses.
     */
    public class InboxCloseButtonListener extends AnalyticsClickListener
    {
        @Override
        public String getItemName(View v)
        {
            return "Close";
        }

        @Override
        public String getEventName(View v)
        {
            return "ButtonTouch_Settings";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "Close");
            bundle.putString("item_category", "Settings");

            return bundle;
        }

        @Override
        public void onClick(View v)
        {
            super.onClick(v);

            dismiss();
        }
    }
}
