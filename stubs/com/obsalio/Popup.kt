/*
 * Stands in for the Obsalio SDK's popup (internals not in the copy): a push shown as a popup, with the action it
 * performs, until it expires (epoch ms); some may show on the home screen, outside the app.
 */
package com.obsalio

import com.google.gson.JsonObject

class Popup(
    val pushId: String?,
    val pushInstanceId: String?,
    val action: JsonObject?,
    val expirationTime: Long,
    private val popupOnHome: Boolean
) {
    fun canPopupOnHome() = popupOnHome
}
