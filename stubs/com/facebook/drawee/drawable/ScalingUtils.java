/*
 * Stand-in for Fresco's scaling types, mapped to the ImageView scale types Glide honours.
 */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    public enum ScaleType {
        FIT_CENTER(ImageView.ScaleType.FIT_CENTER);

        public final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }
    }
}
