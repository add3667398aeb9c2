/*
 * Drives the abonement screen. On first attach it converts the abonement into a ShowAbonement
 * action and pushes it to the view state. switchToPlaces routes to a places map scoped to this
 * abonement's id.
 */
package ru.evnovel.guestapp.ui.features.abonement

import com.arellomobile.mvp.InjectViewState
import base.BasePresenter
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.AbonementNavigationAction
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.presentation.router.abonement.AbonementRouter

@InjectViewState
class AbonementPresenter(
    private val abonementScreenData: AbonementScreenData,
    private val resourceManager: ResourceManager,
    private val router: AbonementRouter
) : BasePresenter<AbonementView>() {

    /**
     * The when is an expression over a sealed class, so any new action subclass needs its own
     * branch here before the code compiles.
     */
    private fun processAction(action: AbonementScreenAction) =
        when (action) {
            is AbonementScreenAction.ShowAbonement ->
                viewState.showAbonement(
                    action.title,
                    action.stamps,
                    action.expirationDates,
                    action.howToWork
                )
        }

    /**
     * This runs once per presenter rather than on every reattach, so the screen data is built only
     * once.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        processAction(abonementScreenData.abonement.toAbonementScreenAction(resourceManager))
    }

    /**
     * The map gets a localized title and the abonement id, which limits it to places tied to this
     * abonement.
     */
    fun switchToPlaces() {
        router.navigate(
            AbonementNavigationAction.SwitchToPlacesAction(
                MapParams.AbonementPlacesParams(
                    resourceManager.getString(R.string.abonement_places),
                    abonementScreenData.abonement.id
                )
            )
        )
    }

}
