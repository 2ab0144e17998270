/*
 * Stand-in for Fresco's progress bar drawable: an empty drawable, since Glide shows no progress.
 */
package com.facebook.drawee.drawable;

import android.graphics.drawable.ColorDrawable;

public class ProgressBarDrawable extends ColorDrawable {
}
