/*
 * Drives the place "about" screen. On first attach it picks a data source from the screen data,
 * turns the result into a PlaceAboutScreenAction and hands it to the view. Rank screens that carry
 * an organization load rank data through PlaceRankUseCase. Every other case builds a static
 * description from the PlaceAboutType alone. Both paths map through the toPlaceAboutScreenAction
 * converters with the same ResourceManager and end in processPlaceAboutAction, the single place
 * that calls viewState.
 */
package ru.evnovel.guestapp.ui.features.place_about

import app.rx.currencySymbol
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import app.rx.toSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import resources.ResourceManager
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase

@InjectViewState
class PlaceAboutPresenter(
    private val placeAboutScreenData: PlaceAboutScreenData,
    private val placeRankUseCase: PlaceRankUseCase,
    private val resourceManager: ResourceManager,
) : BasePresenter<PlaceAboutView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Loading starts from the first attach only, so a view that attaches again does not
        // trigger a second request.
        getAbout()
    }

    private fun getAbout() {
        when (placeAboutScreenData.placeAboutType) {
            PlaceAboutType.RANK -> {
                // Without an organization the ranks can't be loaded, so the plain description is shown
                placeAboutScreenData.organizationWithWallet?.let {
                    // getRanks returns Unit, never null, so the elvis branch runs only when
                    // organizationWithWallet is null.
                    getRanks(it)
                } ?: getAboutData(placeAboutScreenData.placeAboutType)
            }
            else -> {
                getAboutData(placeAboutScreenData.placeAboutType)
            }
        }
    }

    private fun getAboutData(type: PlaceAboutType) {
        safeSubscribe {
            type.toSingle()
                .map { it.toPlaceAboutScreenAction(resourceManager) }
                .ioToMainSingle()
                .subscribeSingle(::processPlaceAboutAction)
        }
    }

    private fun getRanks(organizationWithWallet: OrganizationWithWallet) {
        safeSubscribe {
            placeRankUseCase.getPlaceWithRankData(organizationWithWallet)
                .map { it.toPlaceAboutScreenAction(resourceManager) }
                .ioToMainSingle()
                .subscribeSingle(::processPlaceAboutAction)
        }
    }

    /**
     * The when covers the one action subclass; a new PlaceAboutScreenAction case would be ignored
     * here until it gets a branch.
     */
    private fun processPlaceAboutAction(action: PlaceAboutScreenAction) {
        when (action) {
            is PlaceAboutScreenAction.ShowAboutData -> {
                viewState.showAbout(action.title, action.aboutData)
            }
        }
    }

    /**
     * The nullable result of currencySymbol is returned unchanged, while the rank converter
     * replaces null with an empty string.
     */
    fun getCurrencySymbol(currencyInfo: CurrencyInfo): String? {
        return currencySymbol(currencyInfo, resourceManager)
    }
}
