package info

import app.repository2.InformationRepository
import com.redmadrobot.plazius.model.app.InformationUrl
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads the links to the service's information and legal documents (rules, offers, FAQ).
 */
class InfoUseCase @Inject constructor(private val informationRepository: InformationRepository) {

    /**
     * The links as the server gives them; no answer or an absent list gives an empty list.
     */
    fun loadUrls(): Single<List<InformationUrl>> =
            (informationRepository.getInformationUrls() ?: Single.just(emptyList()))
                    .map { urls -> urls ?: emptyList() }
}
