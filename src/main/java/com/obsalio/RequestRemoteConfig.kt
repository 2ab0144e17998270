/*
 * Requests the remote configuration from /remote-config/get, sends the known version as rcv and
 * reads the reply as ResponseRemoteConfig.
 */
package com.obsalio

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestRemoteConfig(
    @Expose
    @SerializedName("rcv")
    private val remoteConfigVersion: String
) :
    RequestBase(3) {

    override val responseClass: Class<out ResponseBase?>
        get() = ResponseRemoteConfig::class.java

    override val httpMethod: Int
        get() = 1

    override fun path(): String {
        return "/remote-config/get"
    }
}
