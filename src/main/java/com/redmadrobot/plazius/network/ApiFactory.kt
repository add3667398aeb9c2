/*
 * Builds Retrofit service proxies for an interface class and server URL, each with an OkHttp
 * client from ClientFactory, the shared network Gson and RxJava2 call adapters. The two methods
 * differ only in which client they take: createUpload's client allows a longer write time.
 */
package com.redmadrobot.plazius.network

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import server.ServerUrl

class ApiFactory(
        private val clientFactory: ClientFactory,
        private val gsonFactory: GsonFactory
) {

    fun <T> create(clazz: Class<T>, apiUrl: ServerUrl): T {
        // Every call builds a new client and Retrofit; reuse comes from the holders caching the
        // result.
        return Retrofit.Builder()
                .baseUrl(apiUrl.address)
                .client(clientFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gsonFactory.createNetwork()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz)
    }

    fun <T> createUpload(clazz: Class<T>, apiUrl: ServerUrl): T {
        return Retrofit.Builder()
                .baseUrl(apiUrl.address)
                .client(clientFactory.createUpload())
                .addConverterFactory(GsonConverterFactory.create(gsonFactory.createNetwork()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz)
    }

}
