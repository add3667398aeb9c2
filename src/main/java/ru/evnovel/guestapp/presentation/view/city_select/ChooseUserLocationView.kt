package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.MvpView

/**
 * View of the screen that holds the choice of the user's country and city; the choice itself runs
 * on the screens it opens.
 */
interface ChooseUserLocationView : MvpView
