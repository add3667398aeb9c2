/*
 * Sealed set of states for a saved-campaigns screen: loading, content holding the campaign list,
 * empty, or error.
 */
package ru.evnovel.guestapp.presentation.presenter.profile

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign

sealed class SavedCampaignsAction {

    object ShowLoading : SavedCampaignsAction()

    data class ShowContent(val savedCampaigns: List<PromocodeCampaign>) : SavedCampaignsAction()

    object ShowEmpty : SavedCampaignsAction()

    object ShowError : SavedCampaignsAction()
}
