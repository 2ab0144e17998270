/*
 * Stand-in for Fresco's drawee hierarchy: how the image is scaled into its view.
 */
package com.facebook.drawee.generic;

import android.widget.ImageView;

public class GenericDraweeHierarchy {

    private final ImageView.ScaleType actualImageScaleType;

    GenericDraweeHierarchy(ImageView.ScaleType actualImageScaleType) {
        this.actualImageScaleType = actualImageScaleType;
    }

    public ImageView.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }
}
