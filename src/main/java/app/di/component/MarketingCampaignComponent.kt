/*
 * Dagger subcomponent that injects the marketing-campaign and referral presenters. Its bindings
 * come from ReferralModule, ReferrerModule and the parent graph; the builder takes no module
 * instances, so Dagger creates those modules itself wherever their bindings need an instance.
 */
package app.di.component

import app.campaigns.MarketingCampaignPresenter2
import app.referral.ReferralPresenter
import app.referral.ReferrerPresenter
import app.di.ReferralModule
import app.di.ReferrerModule
import dagger.Subcomponent
import ru.evnovel.guestapp.presentation.presenter.marketing_campaign.MarketingCampaignPresenter
import ru.evnovel.guestapp.presentation.presenter.marketing_campaign.PlaceMarketingCampaignsListPresenter

@Subcomponent(modules = [ReferralModule::class, ReferrerModule::class])
interface MarketingCampaignComponent {
    fun inject(target: MarketingCampaignPresenter)
    fun inject(target: PlaceMarketingCampaignsListPresenter)

    fun inject(target: MarketingCampaignPresenter2)

    fun inject(target: ReferralPresenter)

    fun inject(target: ReferrerPresenter)

    @Subcomponent.Builder
    interface MarketingCampaignComponentBuilder {
        fun build(): MarketingCampaignComponent
    }
}
