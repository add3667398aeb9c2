/*
 * Dagger subcomponent that injects OrganizationsPresenter with bindings from CampaignModule on top
 * of the parent graph.
 */
package app.di.component

import app.campaigns.OrganizationsPresenter
import app.di.CampaignModule
import dagger.Subcomponent

@Subcomponent(modules = [CampaignModule::class])
interface CampaignComponent {
    fun inject(target: OrganizationsPresenter)

    @Subcomponent.Builder
    interface CampaignComponentBuilder {
        fun build(): CampaignComponent
        // Supplies the CampaignModule instance; if that module has no usable no-argument
        // constructor, calling build() without this throws.
        fun campaignModule(module: CampaignModule): CampaignComponentBuilder
    }
}
