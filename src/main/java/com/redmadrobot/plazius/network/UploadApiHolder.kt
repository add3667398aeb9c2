/*
 * Holder whose API comes from ApiFactory.createUpload, giving requests a 30-second write timeout
 * instead of 15; URL caching is inherited.
 */
package com.redmadrobot.plazius.network

import configuration.ConfigurationManager
import server.ServerUrl

class UploadApiHolder<T>(
        configurationManager: ConfigurationManager,
        clazz: Class<T>,
        val apiFactory: ApiFactory
) : AbstractApiHolder<T>(configurationManager, clazz) {

    override fun createApi(clazz: Class<T>, apiUrl: ServerUrl): T {
        return apiFactory.createUpload(clazz, apiUrl)
    }
}
