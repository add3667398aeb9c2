/*
 * Sends an NFC tag to the server together with the user id.
 */
package app.repository

import app.auth.AuthHolder
import app.repository2.CoachRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.SendPosNfcTagRequest
import io.reactivex.Completable

class NfcTagRepositoryImpl(
    api: ApiHolder<Api>,
    authHolder: AuthHolder,
    private val storage: PersistentStorage
) : BaseAuthRepository(authHolder), CoachRepository {

    private val apiHolder = api

    override fun resetCoach(nfcTag: String): Completable {
        // The id is read from secure storage, not from AuthHolder as the base helpers do. If it is
        // missing, the user is logged out and the result fails with NoValidAuthException.
        return storage.secureStorage().getUserId()?.let {
            val sendPosNfcTagRequest = SendPosNfcTagRequest(it, nfcTag)
            apiHolder.provide().sendPosNfcTag(sendPosNfcTagRequest)
        } ?: processAuthorizationErrorCompletable()
    }
}
