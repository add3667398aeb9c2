package com.redmadrobot.plazius.network.interceptor

import analytics.Analytics
import android.content.Context
import app.auth.AuthHolder
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.converter.InternalServerErrorConverter
import timber.log.Timber

/**
 * Turns every answer with an error status into the app's [XException] (through
 * [InternalServerErrorConverter]), which the Rx call then fails with. A rejected session (HTTP 401
 * or the wrong-token code) also logs the guest out with the server's message.
 */
class StatusCodeInterceptor(
    private val context: Context,
    private val internalServerErrorConverter: InternalServerErrorConverter,
    private val authHolder: AuthHolder,
    private val analytics: Analytics
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.isSuccessful) return response

        val body = response.body?.use { it.string() }
        val mobileRequestId = request.header(MobileRequestIdInterceptor.HEADER_MOBILE_REQUEST_ID)
            ?: getMobileRequestId()
        val error = internalServerErrorConverter.fromNetwork(response.code, body, response.message, mobileRequestId)
        Timber.tag("StatusCodeInterceptor").w("%s %s -> %d %s", request.method, request.url, response.code, error.errorMessage)

        if (error is XException.AuthException.WrongTokenException && authHolder.isLoggedIn()) {
            authHolder.logoutWithMessage(error.errorMessage)
        }
        throw error
    }
}
