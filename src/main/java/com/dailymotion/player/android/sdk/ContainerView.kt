/*
 * A black-backed frame layout holding three nullable view references. The owning player view sets
 * and clears these references as it adds, reorders and removes children; assigning a field does
 * not add the view as a child.
 */
package com.dailymotion.player.android.sdk

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.dailymotion.player.android.sdk.ads.ima.AdContainerView
import com.dailymotion.player.android.sdk.cast.controls.CastControlsView
import com.dailymotion.player.android.sdk.webview.DailymotionWebView

/**
 * Internal container view that holds the PlayerWebView, the AdContainerView and the CastControlsView
 */
class ContainerView(context: Context) : FrameLayout(context) {

    internal var playerWebView: DailymotionWebView? = null
    var adContainerView: AdContainerView? = null
    var castControlsView: CastControlsView? = null

    init {
        setBackgroundColor(Color.BLACK)
    }
}
