/*
 * Turns place-screen use-case states into UI actions that the view can render. The public entry
 * point picks a branch by the state's subtype. Place info becomes header and info-tab data through
 * PlaceDataProducer. Loyalty states become loyalty tab actions through PlaceLoyaltyDataProducer,
 * or title-plus-stub lists on error. Favorite states map one-to-one onto favorite actions. The
 * functions hold no state of their own and use ResourceManager only to build strings and display
 * data.
 */
package ru.evnovel.guestapp.ui.features.place

import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.LoadingItem
import ru.evnovel.guestapp.model.common.StubItem
import ru.evnovel.guestapp.model.place.toShortPlace
import ru.evnovel.guestapp.ui.model.organization.TitleBlock
import ru.evnovel.guestapp.ui.producer.PlaceDataProducer
import ru.evnovel.guestapp.ui.producer.PlaceLoyaltyDataProducer
import ru.evnovel.guestapp.usecase.place.LoyaltyState
import ru.evnovel.guestapp.usecase.place.PlaceFavoriteState
import ru.evnovel.guestapp.usecase.place.PlaceScreenState
import ru.evnovel.guestapp.usecase.place.PlaceState

/**
 * The when has no else branch, so it must cover every subtype, and a new kind of screen state
 * needs its own branch here.
 */
fun PlaceScreenState.toPlaceScreenAction(resourceManager: ResourceManager): PlaceScreenAction {
    return when (this) {
        is PlaceState.PlaceMainInfo -> toPlaceAction(this, resourceManager)
        is PlaceState.PlaceError -> toPlaceAction(this)
        is PlaceState.PlaceDeleted -> PlaceAction.ShowPlaceDeletedStub
        is LoyaltyState -> toLoyaltyAction(resourceManager)
        is PlaceFavoriteState -> toPlaceFavoriteState()
    }
}

/**
 * The header is built from the bare place, while the info tab gets placeWithCity, the place
 * together with its city.
 */
private fun toPlaceAction(state: PlaceState.PlaceMainInfo, resourceManager: ResourceManager): PlaceAction.ShowPlaceMainInfo {
    val sourcePlace = state.placeWithCity.place
    return PlaceAction.ShowPlaceMainInfo(
        state.placeWithCity,
        PlaceDataProducer.produceHeaderData(sourcePlace, resourceManager),
        PlaceDataProducer.produceInfoTabData(state.placeWithCity, resourceManager),
        sourcePlace.toShortPlace()
    )
}

private fun toPlaceAction(state: PlaceState.PlaceError) =
    PlaceAction.ShowPlaceStub(state.title, state.buttonText, state.description)

/**
 * A loading state yields a one-item list holding only LoadingItem, so the tabs show a placeholder.
 * HasNotLoyalty removes the loyalty tabs instead of showing a stub.
 */
fun LoyaltyState.toLoyaltyAction(resourceManager: ResourceManager): LoyaltyAction {
    return when (this) {
        is LoyaltyState.HasNotLoyalty -> LoyaltyAction.DeleteLoyaltyTabs
        is LoyaltyState.LoyaltyLoading -> LoyaltyAction.ShowLoyaltyLoading(listOf(LoadingItem))
        is LoyaltyState.LoyaltyData -> toLoyaltyAction(this, resourceManager)
        is LoyaltyState.LoyaltyError -> toLoyaltyAction(this, resourceManager)
    }
}

/**
 * placeLoyalty splits into two pairs. The first element of the first pair is passed on as the
 * place, and its organization also feeds the campaigns tab. The privileges tab receives the whole
 * placeLoyalty structure.
 */
private fun toLoyaltyAction(state: LoyaltyState.LoyaltyData, resourceManager: ResourceManager): LoyaltyAction {
    val (walletAndRank, campaignsAndGifts) = state.placeLoyalty
    return LoyaltyAction.ShowLoyaltyData(
        place = walletAndRank.first,
        campaignsData = PlaceLoyaltyDataProducer.produceCampaignsTabData(
            walletAndRank.first.organization,
            campaignsAndGifts.first,
            resourceManager
        ),
        privilegesData = PlaceLoyaltyDataProducer.producePrivilegesTabData(state.placeLoyalty, resourceManager)
    )
}

/**
 * The same error text appears in both the wallet and campaigns tabs, each under its own title
 * block, so neither tab is left empty.
 */
private fun toLoyaltyAction(state: LoyaltyState.LoyaltyError, resourceManager: ResourceManager) =
    LoyaltyAction.ShowLoyaltyStub(
        walletTabData = listOf(
            TitleBlock(resourceManager.getString(R.string.place_tab_wallet_title)),
            StubItem(state.text)
        ),
        campaignsTabData = listOf(
            TitleBlock(resourceManager.getString(R.string.place_tab_campaigns_title)),
            StubItem(state.text)
        )
    )

/**
 * Despite its name, this returns a PlaceFavoriteAction. Each favorite state maps directly onto the
 * action with the same payload.
 */
fun PlaceFavoriteState.toPlaceFavoriteState(): PlaceFavoriteAction = when (this) {
    is PlaceFavoriteState.UpdatePlaceFavorite -> PlaceFavoriteAction.UpdatePlaceFavorite(place)
    is PlaceFavoriteState.PlaceFavoriteError -> PlaceFavoriteAction.ShowPlaceFavoriteError(errorText)
}
