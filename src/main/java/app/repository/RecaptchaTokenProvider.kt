package app.repository

import android.content.Context
import app.repository2.TokenRepository
import com.google.android.gms.safetynet.SafetyNet
import io.reactivex.Single
import resources.ResourceManager
import ru.evnovel.client.R

/**
 * Proves to the server that a person asks for a sign-in code: each subscription to [token] runs a
 * reCAPTCHA check through Google Play services' SafetyNet with the app's site key and emits the
 * token the check returns. It fails when the check fails or returns no token.
 */
class RecaptchaTokenProvider(
    context: Context,
    private val resourceManager: ResourceManager
) : TokenRepository {

    private val context: Context = context.applicationContext ?: context

    override val token: Single<String>
        get() = Single.create { emitter ->
            SafetyNet.getClient(context)
                .verifyWithRecaptcha(resourceManager.getString(R.string.recaptcha_site_key))
                .addOnSuccessListener { response ->
                    val result = response.tokenResult
                    if (result.isNullOrEmpty()) {
                        emitter.tryOnError(IllegalStateException("reCAPTCHA returned no token"))
                    } else {
                        emitter.onSuccess(result)
                    }
                }
                .addOnFailureListener { error -> emitter.tryOnError(error) }
        }
}
