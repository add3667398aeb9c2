package app.repository2

import com.redmadrobot.plazius.model.app.InformationUrl
import io.reactivex.Completable
import io.reactivex.Single

interface InformationRepository {
    /**
     * Two levels of null: there may be no Single, and there may be no list.
     */
    fun getInformationUrls(): Single<List<InformationUrl>?>?
    fun isInformationRequired(): Boolean
    fun isInformationAccepted(): Boolean
    fun clearInformation(): Completable
    fun confirmInformation(): Completable
    fun notifyInformationChanged()
}
