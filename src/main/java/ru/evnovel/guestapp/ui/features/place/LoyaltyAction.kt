/*
 * Lists the loyalty states a place screen can be told to show: a stub, a loading state, loaded
 * data, or removal of the loyalty tabs.
 */
package ru.evnovel.guestapp.ui.features.place

import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class LoyaltyAction : PlaceScreenAction() {
    data class ShowLoyaltyStub(
        val walletTabData: List<DisplayableItem>,
        val campaignsTabData: List<DisplayableItem>
    ) : LoyaltyAction()

    data class ShowLoyaltyLoading(
        val item: List<DisplayableItem>
    ) : LoyaltyAction()

    /**
     * Campaign and privilege lists may be null independently, separate from the wallet data.
     */
    data class ShowLoyaltyData(
        val place: OrganizationWithWallet,
        val campaignsData: List<DisplayableItem>?,
        val privilegesData: List<DisplayableItem>?
    ) : LoyaltyAction()

    object DeleteLoyaltyTabs : LoyaltyAction()
}
