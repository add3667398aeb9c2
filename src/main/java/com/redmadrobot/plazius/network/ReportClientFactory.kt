/*
 * Builds the OkHttp client for the report API, with 5-second connect, read and write limits, the
 * debug SSL setting and its own interceptors. It leaves out the features-header and status-code
 * interceptors but adds a request-id one.
 */
package com.redmadrobot.plazius.network

import android.content.Context
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.interceptor.AcceptLanguageHeaderInterceptor
import com.redmadrobot.plazius.network.interceptor.MobileRequestIdInterceptor
import com.redmadrobot.plazius.network.interceptor.SessionInterceptor
import com.redmadrobot.plazius.network.utils.disableSSLOnDebug
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import ru.evnovel.guestapp.network.interceptor.loggingInterceptor

class ReportClientFactory(
        val context: Context,
        val storage: PersistentStorage
) {

    fun build(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(REPORT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            readTimeout(REPORT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            writeTimeout(REPORT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            disableSSLOnDebug()
            interceptors().addAll(interceptors)
        }.build()
    }

    /**
     * Stored once per factory, unlike ClientFactory's getter, so repeated build() calls on one
     * factory would share these interceptor objects. The property still initializes in the
     * constructor, before build() can run.
     */
    private val interceptors: List<Interceptor> = mutableListOf<Interceptor>(
            SessionInterceptor(context, storage),
            AcceptLanguageHeaderInterceptor(),
            MobileRequestIdInterceptor(),
            loggingInterceptor
    )

    companion object {
        private const val REPORT_CONNECT_TIMEOUT_MILLIS = 5000L
        private const val REPORT_READ_TIMEOUT_MILLIS = 5000L
        private const val REPORT_WRITE_TIMEOUT_MILLIS = 5000L
    }
}
