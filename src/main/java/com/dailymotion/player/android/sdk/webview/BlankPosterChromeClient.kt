/*
 * Makes the WebView's default video poster a single transparent 1x1 bitmap, so no default poster
 * image is drawn.
 */
package com.dailymotion.player.android.sdk.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient

internal class BlankPosterChromeClient :
    WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
