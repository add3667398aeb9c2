package app.repository

import app.network.unwrapData
import app.repository2.InformationRepository
import com.redmadrobot.evnovel.model.app.UrlType
import com.redmadrobot.plazius.model.app.InformationUrl
import com.redmadrobot.plazius.model.network.NWInformationUrl
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The documents the app links to (user agreement, privacy policy, FAQ, offers), loaded from the
 * server and kept in memory, and the version of the user agreement the guest accepted, kept in the
 * common storage. A new major version of the agreement has to be accepted again.
 */
class InformationRepositoryImpl(
    private val api: ApiHolder<Api>,
    private val persistentStorage: PersistentStorage
) : InformationRepository {

    @Volatile
    private var cachedUrls: List<InformationUrl>? = null

    private fun loadFromServer(): Single<List<InformationUrl>> =
        api.provide()
            .getInformationUrls()
            .unwrapData()
            // Entries without a kind or an address cannot be shown and are skipped.
            .map { urls -> urls.mapNotNull(::fromNetwork) }
            .doOnSuccess { cachedUrls = it }

    private fun fromNetwork(network: NWInformationUrl): InformationUrl? {
        val type = network.type ?: return null
        val url = network.url ?: return null
        return InformationUrl(type, url, network.versionMajor, network.versionMinor)
    }

    private fun currentAgreement(): InformationUrl? =
        cachedUrls?.firstOrNull { it.type == UrlType.AGREEMENT }

    override fun getInformationUrls(): Single<List<InformationUrl>> =
        cachedUrls?.let { Single.just(it) } ?: loadFromServer()

    /** True when the server names a user agreement the guest has to accept. */
    override fun isInformationRequired(): Boolean = currentAgreement() != null

    /** True when the accepted agreement has the current agreement's major version. */
    override fun isInformationAccepted(): Boolean {
        val agreement = currentAgreement() ?: return true
        val acceptedMajor = persistentStorage.storage().getAgreementVersionMajor() ?: return false
        return agreement.versionMajor == null || acceptedMajor.toLong() == agreement.versionMajor
    }

    override fun needAcceptAgreements(): Boolean = isInformationRequired() && !isInformationAccepted()

    /** Remembers the version of the agreement the guest has just accepted. */
    override fun markAgreementsSigned(): Completable =
        getInformationUrls().flatMapCompletable {
            Completable.fromAction {
                val agreement = currentAgreement()
                persistentStorage.storage().setAgreementVersionMajor(agreement?.versionMajor?.toInt())
                persistentStorage.storage().setAgreementVersionMinor(agreement?.versionMinor?.toInt())
            }
        }

    /**
     * Called once the guest has signed in (AuthInteractor.acceptAdsAgreement): the sign-in screen
     * says that continuing accepts the terms, so the current agreement's version is stored as
     * accepted. The documents stay loaded, and the agreements gate that follows the sign-in reads
     * them.
     */
    override fun clearInformation(): Completable = markAgreementsSigned()

    /** Loads the current documents (and so the current agreement version) from the server. */
    override fun confirmInformation(): Completable = loadFromServer().ignoreElement()

    override fun notifyInformationChanged() {
        cachedUrls = null
    }
}
