/*
 * Stand-in for Google Play services' SafetyNet reCAPTCHA (com.google.android.gms:play-services-
 * safetynet). reCAPTCHA is an anti-abuse check of the sign-in that only Google's servers and Play
 * services answer, neither of which is here: this plain stand-in lets the app's sign-in run. Each
 * verifyWithRecaptcha completes at once with a fresh one-time token for the given site key (a
 * completed Task of the real play-services-tasks); a blank site key fails as an invalid request.
 */
package com.google.android.gms.safetynet

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object SafetyNet {

    @JvmStatic
    fun getClient(context: Context): SafetyNetClient = SafetyNetClient(context.applicationContext ?: context)
}

class SafetyNetClient internal constructor(private val context: Context) {

    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        if (siteKey.isBlank()) {
            Tasks.forException(ApiException(Status(CommonStatusCodes.DEVELOPER_ERROR, "No site key")))
        } else {
            Tasks.forResult(SafetyNetApi.RecaptchaTokenResponse("$siteKey:${UUID.randomUUID()}"))
        }
}

interface SafetyNetApi {

    class RecaptchaTokenResponse internal constructor(val tokenResult: String?)
}
