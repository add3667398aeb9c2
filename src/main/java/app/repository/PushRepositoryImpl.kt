/*
 * Manages push settings on the server and parses incoming push payloads. Token updates go through
 * makeAuthRequestCompletable with the user id from AuthHolder. The logout variant reads the id
 * from secure storage and completes quietly when the id is missing or the request fails.
 * processPush parses JSON into NWPush with the network Gson and converts it to a Push.
 */
package app.repository

import app.auth.AuthHolder
import com.redmadrobot.plazius.model.app.Push
import com.redmadrobot.plazius.model.converter.PushConverter
import com.redmadrobot.evnovel.model.network.push.NWPush
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.GsonFactory
import com.redmadrobot.plazius.network.request.PushSettingsRequest
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.repository.notification.PushRepository

class PushRepositoryImpl(
    api: ApiHolder<Api>,
    private val gsonFactory: GsonFactory,
    private val storage: PersistentStorage,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), PushRepository {

    private val apiHolder = api

    val api get() = apiHolder

    override fun clearRemoteToken(token: String): Completable {
        // Clearing sends the token with enabled set to false. Without a user id this logs out and
        // fails like any other update.
        return updateRemoteToken(token, false)
    }

    override fun clearRemoteTokenLogout(token: String): Completable {
        // Unlike updateRemoteToken, a missing stored id neither logs out nor fails. The
        // Completable simply completes without any request.
        return storage.secureStorage().getUserId()?.let {
            apiHolder.provide()
                .pushSettings(
                    PushSettingsRequest(it, token, false)
                ).onErrorResumeNext { Completable.complete() } // request errors are ignored
        } ?: Completable.complete()
    }

    override fun processPush(pushJson: String, appScheme: String): Single<Push> {
        // Parsing runs inside create, so it happens on subscription. Any throwable from Gson or
        // the converter reaches the subscriber through onError instead of being thrown to the
        // caller.
        return Single.create<Push> { emitter ->
            try {
                val pushResponse = gsonFactory.networkGson.fromJson<NWPush>(pushJson, NWPush::class.java)
                emitter.onSuccess(PushConverter.fromNetwork(pushResponse, appScheme))
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    override fun updateRemoteToken(token: String, enabled: Boolean): Completable {
        return makeAuthRequestCompletable { userId ->
            api.provide().pushSettings(PushSettingsRequest(userId, token, enabled))
        }
    }
}
