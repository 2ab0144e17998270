/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline is native code that doesn't load on the JVM): an
 * ImageView that hands the image URI to Glide, which loads and shows it.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends AppCompatImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null || uri.toString().isEmpty()) {
            Glide.with(getContext()).clear(this);
            setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    /** The image of this resource; 0 shows none. */
    public void setActualImageResource(int resourceId) {
        if (resourceId == 0) {
            setImageURI((Uri) null);
        } else {
            Glide.with(getContext()).load(resourceId).into(this);
        }
    }

    public void setController(AbstractDraweeController controller) {
        setImageURI(controller == null ? null : controller.getUri());
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        setScaleType(hierarchy.getActualImageScaleType());
    }
}
