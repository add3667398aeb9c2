/*
 * Holder that builds its API inline rather than through ApiFactory, using a ReportClientFactory
 * client and a fresh GsonFactory's network Gson. Because the base class rebuilds only on a URL
 * change, each new URL gets a new client, Gson and Retrofit, and an unchanged URL reuses them.
 */
package com.redmadrobot.plazius.network

import android.content.Context
import com.redmadrobot.plazius.model.storage.PersistentStorage
import configuration.ConfigurationManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import server.ServerUrl

class ReportApiHolder<T>(
        configurationManager: ConfigurationManager,
        clazz: Class<T>,
        val context: Context,
        val persistentStorage: PersistentStorage
) : AbstractApiHolder<T>(configurationManager, clazz) {

    override fun createApi(clazz: Class<T>, apiUrl: ServerUrl): T {
        return Retrofit.Builder()
                .baseUrl(apiUrl.address)
                .client(ReportClientFactory(context, persistentStorage).build())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory().createNetwork()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz)
    }
}
