/*
 * Fetches abonements for one organization by calling AbonementApi inside makeAuthRequestSingle
 * from BaseAuthRepository, then converts the response's abonnements list into core Abonement
 * models with AbonementConverter.
 */
package ru.evnovel.guestapp.business_logic.abonement

import app.auth.AuthHolder
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.repository.AbonementRepository
import ru.evnovel.guestapp.model.converter.abonement.AbonementConverter
import ru.evnovel.guestapp.network.api.AbonementApi

class AbonementRepositoryImpl(
    private val api: ApiHolder<AbonementApi>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), AbonementRepository {

    override fun getAbonements(placeId: String): Single<List<Abonement>> = makeAuthRequestSingle {
        // api.provide() is called inside the lambda, so the API instance is taken only when
        // makeAuthRequestSingle runs it; all response fields except data.abonnements are dropped.
        api.provide()
            .getMyAbonementsByOrganization(placeId)
            .map { response -> AbonementConverter.fromNetwork(response.data.abonnements) }
    }

}
