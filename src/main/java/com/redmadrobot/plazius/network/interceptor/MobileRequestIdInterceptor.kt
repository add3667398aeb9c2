/*
 * Tags each outgoing request with an mrid header carrying a new random id.
 */
package com.redmadrobot.plazius.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class MobileRequestIdInterceptor : Interceptor {

    companion object {
        const val HEADER_MOBILE_REQUEST_ID = "mrid"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The id is made per interception, so every request sent through this interceptor gets a
        // different one.
        val requestId = getMobileRequestId()
        val tmpRequest = chain.request()
            .newBuilder()
            .addHeader(HEADER_MOBILE_REQUEST_ID, requestId)
            .build()

        return chain.proceed(tmpRequest)
    }
}
