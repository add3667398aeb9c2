/*
 * Adds session and client identity headers to each outgoing request. These are the access token,
 * app key, platform, app version, user agent, device id and user id. The token and user id are
 * read from secure storage on every call, so a change to the stored values affects the next
 * request. When the token, device id or user id is absent, that header is left out and the request
 * still proceeds.
 */
package com.redmadrobot.plazius.network.interceptor

import ru.evnovel.client.R
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.utils.NetworkConstants
import extensions.withSuffixIf
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SessionInterceptor(
    private val context: Context,
    private val storage: PersistentStorage
) : Interceptor {
    companion object {
        private const val HEADER_LABEL_USER_ID = "userid"
        private const val HEADER_LABEL_TOKEN = "Token"
        private const val HEADER_LABEL_APP_EY = "AppKey"
        private const val HEADER_LABEL_DEVICE_ID = "DeviceId"
        private const val HEADER_LABEL_APP_PLATFORM = "AppPlatform"
        private const val HEADER_LABEL_APP_VERSION = "AppVersion"
        private const val HEADER_LABEL_USER_AGENT = "User-Agent"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // The original request is checked: a Token header already set by the caller is kept, and
        // the stored token is not added next to it.
        if (chain.request().header(HEADER_LABEL_TOKEN) == null) {
            storage.secureStorage().getAccessToken()?.let { token ->
                requestBuilder.addHeader(HEADER_LABEL_TOKEN, token)
            }
        }
        requestBuilder.addHeader(HEADER_LABEL_APP_EY, NetworkConstants.API_KEY)
        requestBuilder.addHeader(HEADER_LABEL_APP_PLATFORM, NetworkConstants.PLATFORM)

        // The version is looked up from the package manager on each request; flags 0 ask for no
        // extra package data.
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // The user agent embeds appVersion, so the version has to be read first.
        requestBuilder.addHeader(HEADER_LABEL_USER_AGENT, buildUserAgentStr(context, appVersion))
        requestBuilder.addHeader(HEADER_LABEL_APP_VERSION, appVersion)

        // ANDROID_ID can be null, in which case no DeviceId header is sent.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let { deviceId ->
            requestBuilder.addHeader(HEADER_LABEL_DEVICE_ID, deviceId)
        }

        storage.secureStorage().getUserId()?.let { userId ->
            requestBuilder.addHeader(HEADER_LABEL_USER_ID, userId)
        }

        // The rebuilt request, not the original, is what goes on down the chain.
        return chain.proceed(requestBuilder.build())
    }

    // "<platform> <app name>/<version> (build:<code>; Android <release>)"
    private fun buildUserAgentStr(context: Context, appVersion: String) =
        with(NetworkConstants) {
            StringBuilder().apply {
                // PLATFORM resolves through the with receiver, so the user agent starts with the
                // same value sent in AppPlatform.
                append("$PLATFORM ")
                append("${context.getString(R.string.analytics_app_name).withSuffixIf({ false }, " Beta")}/$appVersion ")
                append("(build:597; Android ${Build.VERSION.RELEASE})")
            }.toString()
        }
}
