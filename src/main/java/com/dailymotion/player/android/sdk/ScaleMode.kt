package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.utils.ExposedToJs

/**
 * Each object carries its exact string in stringValue. Because the class is sealed, these six
 * objects are the complete set, so a when over ScaleMode needs no else branch.
 */
@ExposedToJs
sealed class ScaleMode(val stringValue: String) {
    /**
     * Scales the player view so it fits in the container.
     * Video will not be visually cropped but letterboxed if its aspect ratio does not match the player.
     */
    @ExposedToJs
    object Fit : ScaleMode("fit")

    /**
     * Scales the player view so that it completely fills the container.
     * Video will be visually cropped if its aspect ratio does not match the player.
     */
    @ExposedToJs
    object Fill : ScaleMode("fill")

    /**
     * Scales the player view so the top part is displayed.
     * Video will be visually cropped at the bottom if its aspect ratio does not match the player.
     */
    @ExposedToJs
    object FillTop : ScaleMode("fillTop")

    /**
     * Scales the player view so the bottom part is displayed.
     * Video will be visually cropped at the top if its aspect ratio does not match the player.
     */
    @ExposedToJs
    object FillBottom : ScaleMode("fillBottom")

    /**
     * Scales the player view so the left part is displayed.
     * Video will be visually cropped at the right if its aspect ratio does not match the player.
     */
    @ExposedToJs
    object FillLeft : ScaleMode("fillLeft")

    /**
     * Scales the player view so the right part is displayed.
     * Video will be visually cropped at the left if its aspect ratio does not match the player.
     */
    @ExposedToJs
    object FillRight : ScaleMode("fillRight")
}
