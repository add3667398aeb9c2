/*
 * Tracks the information and agreement documents the user must accept: URLs load asynchronously,
 * checks are synchronous Booleans, and state changes return Completables.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.InformationUrl
import io.reactivex.Completable
import io.reactivex.Single

interface InformationRepository {
    fun getInformationUrls(): Single<List<InformationUrl>>
    fun isInformationRequired(): Boolean
    fun isInformationAccepted(): Boolean
    fun clearInformation(): Completable
    fun confirmInformation(): Completable
    fun notifyInformationChanged()
    fun needAcceptAgreements(): Boolean
    fun markAgreementsSigned(): Completable
}
