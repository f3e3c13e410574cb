/*
 * Where OaidManager gets the OAID from: DefaultOaidProvider asks the device-identifier service and
 * hands its answer, which may be blank, to the callback.
 */
package com.norredor.cmsgj.network

import deviceid.DeviceIdService

interface OaidProvider {
    fun fetchOaid(callback: (String) -> Unit)
}

class DefaultOaidProvider : OaidProvider {
    override fun fetchOaid(callback: (String) -> Unit) = DeviceIdService.requestOaid(callback)
}
