/*
 * A ViewPager that, when an aspect ratio attribute is given in XML, sets its height from its
 * measured width; the two-argument constructor reads the attribute once and onMeasure applies it.
 */
package net.caldalor.maksapp.widgets.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import net.caldalor.maksapp.R;

public class AspectRatioViewPager
        extends ViewPager {

    // General
    private float aspectRatio = Float.MIN_VALUE;

    /** Constructor **/
    public AspectRatioViewPager(
            @NonNull Context context) {
        super(context);
    }

    public AspectRatioViewPager(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayoutAndGetCustomAttributes(context, attributeSet);
    }

    /** Helpers **/
    private void inflateLayoutAndGetCustomAttributes(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet) {
        if (attributeSet == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioViewPager);
        if (typedArray == null) return;
        // Float.MIN_VALUE marks that no ratio was set; the attribute is read at index 0 of the
        // styleable, and the array is recycled afterwards because TypedArray instances are pooled.
        aspectRatio = typedArray.getFloat(0, Float.MIN_VALUE);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = widthMeasureSpec;
        int specHeightSize = heightMeasureSpec;

        if (aspectRatio != Float.MIN_VALUE) {
            specWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and ratio 1.5 give round(720.0) = 720, and both sizes are then
            // passed as EXACTLY, so the pager takes exactly 1080 by 720.
            specHeightSize = Math.round(specWidthSize / aspectRatio);
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
