/*
 * Stand-in for the phone maker's device-identifier service, which hands out the OAID (an ad
 * identifier) and cannot be had here. It answers with an id generated once per process, or with
 * an empty string while supported is false, as a device without the service does.
 */
package deviceid

import java.util.UUID

object DeviceIdService {
    @Volatile
    var supported = true
    private val oaid by lazy { UUID.randomUUID().toString() }

    fun requestOaid(callback: (String) -> Unit) = callback(if (supported) oaid else "")
}
