package ru.evnovel.guestapp.repository.promocode

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import io.reactivex.Single

/**
 * The campaigns the user has unlocked with promo codes.
 */
interface PromocodeCampaignsRepository {

    fun getActivatedCampaigns(): Single<List<PromocodeCampaign>>
}
