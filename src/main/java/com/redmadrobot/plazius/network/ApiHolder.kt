/*
 * Holder whose API instances come from ApiFactory.create, so they use the regular client with its
 * 15-second write timeout.
 */
package com.redmadrobot.plazius.network

import configuration.ConfigurationManager
import server.ServerUrl

class ApiHolder<T>(
        configurationManager: ConfigurationManager,
        clazz: Class<T>,
        val apiFactory: ApiFactory
) : AbstractApiHolder<T>(configurationManager, clazz) {

    override fun createApi(clazz: Class<T>, apiUrl: ServerUrl): T {
        return apiFactory.create(clazz, apiUrl)
    }
}
