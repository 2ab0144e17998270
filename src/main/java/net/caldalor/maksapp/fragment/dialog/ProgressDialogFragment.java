/*
 * Shows a loading dialog that cannot be cancelled and that plays an animated drawable.
 * ProgressDialogArgs.createFragment calls newInstance, which puts the layout id into the arguments
 * and disables cancelling. Back presses and outside touches therefore do not close it, and the
 * caller must dismiss it in code. onViewCreated points a Fresco SimpleDraweeView at the loading
 * drawable through an android.resource URI, with animations playing automatically.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import net.caldalor.maksapp.R;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

public class ProgressDialogFragment extends BaseCustomLayoutDialogFragment
{
    private SimpleDraweeView thumb;

    public static ProgressDialogFragment newInstance(ProgressDialogArgs args)
    {
        Bundle args1 = new Bundle();
        args1.putInt("CustomLayoutResourceId", args.resourceId);

        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setArguments(args1);

        // Without this, the user could close the dialog while the work it covers is still running.
        dialogFragment.setCancelable(false);

        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getContext(), 2132017488);

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        thumb = view.findViewById(R.id.thumb);

        Resources resources = getResources();
        Uri uri = new Uri.Builder()
                  .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                  .authority(resources.getResourcePackageName(R.drawable.img_loading_indicator))
                  .appendPath(resources.getResourceTypeName(R.drawable.img_loading_indicator))
                  .appendPath(resources.getResourceEntryName(R.drawable.img_loading_indicator))
                  .build();

        // Without auto-play, an animated image stays on its first frame.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                      .setUri(uri)
                                      .setAutoPlayAnimations(true)
                                      .build();

        thumb.setController(controller);
    }

    public static class ProgressDialogArgs extends BaseCustomLayoutDialogFragment.FragmentFactory
    {
        public ProgressDialogArgs(int resourceId)
        {
            super(resourceId);
        }

        @Override
        public ProgressDialogFragment createFragment()
        {
            return newInstance(this);
        }
    }
}
