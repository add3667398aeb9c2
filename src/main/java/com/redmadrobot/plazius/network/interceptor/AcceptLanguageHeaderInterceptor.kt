package com.redmadrobot.plazius.network.interceptor

import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server the device's language (e.g. "Accept-Language: en-GB"), read on each request
 * so a change of the system language applies at once.
 */
class AcceptLanguageHeaderInterceptor : Interceptor {

    companion object {
        private const val HEADER_LABEL_ACCEPT_LANGUAGE = "Accept-Language"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request()
            .newBuilder()
            .header(HEADER_LABEL_ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
            .build()
            .let(chain::proceed)
}
