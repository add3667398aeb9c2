/*
 * Fetches the promo code campaigns the user has activated. The request is wrapped in
 * makeAuthRequestSingle from BaseAuthRepository, which is built with the AuthHolder passed to this
 * repository.
 */
package ru.evnovel.guestapp.business_logic.promocode

import app.auth.AuthHolder
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.model.converter.promocode.PromocodeCampaignsListDataConverter
import ru.evnovel.guestapp.repository.promocode.PromocodeCampaignsRepository

class PromocodeCampaignsDataRepository(
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), PromocodeCampaignsRepository {

    /** Only a signed-in user has activated campaigns. */
    override fun getActivatedCampaigns(): Single<List<PromocodeCampaign>> = makeAuthRequestSingle {
        // The whole response goes to the converter, not only its data field.
        api.provide()
            .getActivatedPromocodeCampaigns()
            .map(PromocodeCampaignsListDataConverter::fromNetwork)
    }
}
