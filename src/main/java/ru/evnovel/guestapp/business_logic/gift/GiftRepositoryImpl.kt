package ru.evnovel.guestapp.business_logic.gift

import app.auth.AuthHolder
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.repository.GiftRepository
import ru.evnovel.guestapp.model.converter.campaigns.GiftConverter
import ru.evnovel.guestapp.network.api.GiftApi

class GiftRepositoryImpl(
    private val api: ApiHolder<GiftApi>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), GiftRepository {

    /**
     * The callers (MarketingCampaignsAndGiftsUseCase) pass the place's id: the signed-in guest's
     * gifts at that place are asked for, the guest being known to the server by the session.
     */
    override fun getGifts(userId: String): Single<List<Gift>> = makeAuthRequestSingle {
        api.provide()
            .getMyGiftsByOrganization(userId)
            .map { response -> GiftConverter.fromNetwork(response.data) }
    }
}
