/*
 * Stand-in for Fresco's hierarchy builder: keeps how the image is scaled into its view.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {

    private ImageView.ScaleType actualImageScaleType = ImageView.ScaleType.CENTER_CROP;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualImageScaleType = scaleType.imageViewScaleType;
        return this;
    }

    /** Glide shows no progress bar; the drawable has nowhere to go. */
    public GenericDraweeHierarchyBuilder setProgressBarImage(Drawable progressBarImage) {
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(actualImageScaleType);
    }
}
