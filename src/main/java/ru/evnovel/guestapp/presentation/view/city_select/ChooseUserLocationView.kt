package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.MvpView

/**
 * View of the screen that hosts the country and city choice; the steps are shown by its router.
 */
interface ChooseUserLocationView : MvpView
