/*
 * Acts only as an entry point: on first attach it routes straight to country selection and passes
 * the received location data along. When the presenter is destroyed, it clears the user-location
 * data held by the app component.
 */
package ru.evnovel.guestapp.presentation.presenter.city_select

import base.BasePresenter
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import ru.evnovel.guestapp.presentation.router.user_location.UserLocationRouter
import ru.evnovel.guestapp.presentation.view.city_select.ChooseUserLocationView
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import ru.evnovel.guestapp.usecase.city_select.UserLocationNavigationAction

@InjectViewState
class ChooseUserLocationPresenter(
    private val userLocationData: UserLocationData,
    private val router: UserLocationRouter,
) : BasePresenter<ChooseUserLocationView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.navigate(UserLocationNavigationAction.SwitchToCountrySelection(userLocationData))
    }

    override fun onDestroy() {
        super.onDestroy()
        AppComponentHolder.instance.clearUserLocation()
    }
}
