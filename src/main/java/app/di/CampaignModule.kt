package app.di

import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * Holds the guid of the campaign whose places a campaign component lists; one module (and one
 * component) per guid.
 */
@Module
class CampaignModule(private val campaignGuid: String) {

    @Provides
    @Named(CAMPAIGN_GUID)
    fun provideCampaignGuid(): String = campaignGuid

    companion object {
        const val CAMPAIGN_GUID = "campaignGuid"
    }
}
