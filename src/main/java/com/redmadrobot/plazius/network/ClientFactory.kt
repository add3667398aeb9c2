/*
 * Produces OkHttp clients for the regular and upload APIs. Both go through buildClientWith, which
 * applies the shared connect and read timeouts, the debug SSL setting and the interceptor chain;
 * only the write timeout differs between them.
 */
package com.redmadrobot.plazius.network

import analytics.Analytics
import android.content.Context
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.interceptor.AcceptLanguageHeaderInterceptor
import com.redmadrobot.plazius.network.interceptor.FeaturesHeaderInterceptor
import com.redmadrobot.plazius.network.interceptor.SessionInterceptor
import com.redmadrobot.plazius.network.interceptor.StatusCodeInterceptor
import com.redmadrobot.plazius.network.utils.disableSSLOnDebug
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import ru.evnovel.guestapp.model.converter.InternalServerErrorConverter
import ru.evnovel.guestapp.network.interceptor.loggingInterceptor

class ClientFactory(
        private val context: Context,
        private val storage: PersistentStorage,
        private val internalServerErrorConverter: InternalServerErrorConverter,
        private val authHolder: AuthHolder,
        private val analytics: Analytics
) {

    private fun buildClientWith(
            writeTimeoutMillis: Long = WRITE_TIMEOUT_MILLIS
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            disableSSLOnDebug()
            // Application interceptors handle a request in list order, so the logging one, placed
            // last, sees any headers the earlier ones added.
            interceptors().addAll(interceptors)
        }.build()
    }

    fun create(): OkHttpClient {
        return buildClientWith()
    }

    fun createUpload(): OkHttpClient {
        return buildClientWith(UPLOAD_WRITE_TIMEOUT_MILLIS)
    }

    /**
     * A getter rather than a stored list: every read builds new interceptor objects, so no two
     * clients share an interceptor instance.
     */
    private val interceptors: List<Interceptor>
        get() = mutableListOf<Interceptor>(
                SessionInterceptor(context, storage),
                FeaturesHeaderInterceptor(),
                AcceptLanguageHeaderInterceptor(),
                StatusCodeInterceptor(context, internalServerErrorConverter, authHolder, analytics),
                loggingInterceptor
        )

    companion object {
        // All in milliseconds: 15 s to connect, 30 s to read, and a 15 s write limit that uploads
        // double to 30 s.
        private const val CONNECT_TIMEOUT_MILLIS = 15_000L
        private const val READ_TIMEOUT_MILLIS = 30_000L
        private const val WRITE_TIMEOUT_MILLIS = 15_000L
        private const val UPLOAD_WRITE_TIMEOUT_MILLIS = 30_000L
    }
}
