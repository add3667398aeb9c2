/*
 * Paged contract for marketing campaigns with their organizations. Limit and offset set the page,
 * and the coordinates are nullable.
 */
package ru.evnovel.guestapp.repository.campaign

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganization
import io.reactivex.Single

interface CampaignsListRepository {

    fun loadCampaignsList(limit: Int, offset: Int, lat: Double?, lon: Double?, withRegistration: Boolean): Single<List<MarketingCampaignWithOrganization>>
}
