/*
 * Signs users in and up against the network API and keeps the resulting auth data in secure
 * storage. signIn only sends the phone and reCAPTCHA token in a send-SMS request. signUp sends the
 * phone and password as a check-SMS request, turns the reply into a user id and token, stores them
 * with the formatted phone, and reports the id to analytics. clear wipes the stored auth data
 * together with several cached items.
 */
package app.repository

import analytics.Analytics
import app.auth.AuthHolder
import app.repository2.UserRepository
import app.rx.PhoneFormatter
import com.redmadrobot.plazius.model.converter.UserIdAndTokenConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.CheckSmsRequest
import com.redmadrobot.plazius.network.request.SendSmsRequest
import io.reactivex.Completable

class AuthRepositoryImpl(
    api: ApiHolder<Api>,
    val storage: PersistentStorage,
    private val analytics: Analytics,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), UserRepository {

    private val apiHolder = api

    // Without a stored user id the authorization error is reported and an empty id returned
    override fun getUserId(): String =
        storage.secureStorage().getUserId() ?: run {
            // This goes through AuthHolder.logoutWithMessage(null), so a missing id also logs the
            // user out.
            processAuthorizationError()
            ""
        }

    override fun signUp(phone: String, password: String): Completable {
        return apiHolder.provide()
            .checkSms(CheckSmsRequest(phone, password))
            .map { UserIdAndTokenConverter.fromNetwork(it) }
            .map {
                storage.secureStorage()
                    .setAuthData(it.userId, PhoneFormatter.format(phone), it.token)

                analytics.setUserId(it.userId)
            }
            .ignoreElement()
    }

    /**
     * Only local storage is touched here: auth data, rate info, last search results and the map
     * cache date. No call goes to AuthHolder or the server.
     */
    override fun clear() {
        storage.secureStorage().clearAuthData()
        storage.storage().clearRateInfo()
        storage.storage().clearLastSearchResults()
        storage.storage().clearOrganizationMapInfoCacheDate()
    }

    /**
     * Nothing is stored, and the response body is discarded.
     */
    override fun signIn(phone: String, reCaptchaToken: String): Completable {
        return apiHolder.provide()
            .sendSms(SendSmsRequest(phone, reCaptchaToken))
            .ignoreElement()
    }
}
