/*
 * Shows an image in a zoomable dialog. onViewCreated finds the ZoomableDraweeView and routes its
 * touches through a GestureDetector whose double tap closes the dialog. onStart runs after the
 * view exists and gives it a Fresco controller for the uri field, plus a hierarchy that fits the
 * image to the view and shows a progress bar while it loads.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.widgets.simpledrawee.zoomable.ZoomableDraweeView;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

public class PhotoGalleyDetailZoomDialogFragment extends BaseCustomLayoutDialogFragment
{
    private ZoomableDraweeView thumb;
    private Uri uri;

    public static PhotoGalleyDetailZoomDialogFragment newInstance(PhotoZoomArgs args)
    {
        new Bundle();
        throw null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getContext(), 2132017485);

        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Tap-to-retry is off, so a tap never restarts a failed load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                       .setUri(uri)
                                       .setTapToRetryEnabled(false)
                                       .build();

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                                           .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                           .setProgressBarImage(new ProgressBarDrawable())
                                           .build();

        // The controller and hierarchy are rebuilt on every onStart, so the image is requested
        // again each time the dialog returns to the foreground.
        thumb.setController(controller);
        thumb.setHierarchy(hierarchy);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // The dialog is dismissed on the second tap, and returning false leaves the event
                // unconsumed by this callback.
                dismiss();
                return false;
            }
        });

        thumb = view.findViewById(R.id.thumb);
        thumb.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // performClick keeps accessibility click handling working on a view with a custom
                // touch listener. The detector's return value decides whether the touch is
                // consumed.
                view.performClick();
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Passes layout id 0 to the base factory, and subclasses provide the fragment creation.
     */
    public static abstract class PhotoZoomArgs extends BaseCustomLayoutDialogFragment.FragmentFactory
    {
        protected PhotoZoomArgs()
        {
            super(0);
        }
    }
}
