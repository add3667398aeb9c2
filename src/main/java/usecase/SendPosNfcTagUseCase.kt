package usecase

import app.auth.AuthHolder
import app.repository.NfcTagRepositoryImpl
import app.repository2.CoachRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Sends the text of an NFC tag the guest read at a cash desk to the server.
 */
class SendPosNfcTagUseCase @Inject constructor(
    api: ApiHolder<Api>,
    authHolder: AuthHolder,
    storage: PersistentStorage
) {

    private val nfcTagRepository: CoachRepository = NfcTagRepositoryImpl(api, authHolder, storage)

    fun send(tag: String): Completable = Completable.defer { nfcTagRepository.resetCoach(tag) }
}
