/*
 * Extends the Cicerone support navigator so that each fragment transaction it builds for the
 * location screens gets an animation picked by the type of the fragment being opened. The base
 * navigator passes every transaction to setupFragmentTransaction before committing it, and this
 * override only adds an animation.
 */
package ru.evnovel.guestapp.presentation.router.user_location

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import animation.FragmentAnimation
import app.rx.FragmentUtils

import ru.evnovel.guestapp.ui.features.city_select.CitySelectionFragment
import ru.evnovel.guestapp.ui.features.city_select.CountrySelectionFragment
import ru.terrakok.cicerone.android.support.SupportAppNavigator

import ru.terrakok.cicerone.commands.Command

class UserLocationNavigator(activity: FragmentActivity, containerId: Int) : SupportAppNavigator(activity, containerId) {

    /**
     * Any other destination, or a null one, falls through with no animation; command and
     * currentFragment are never read.
     */
    override fun setupFragmentTransaction(
        command: Command,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction
    ) {
        // Transition animation depends on the screen being opened
        when (nextFragment) {
            is CountrySelectionFragment -> {
                FragmentUtils.applyAnimation(fragmentTransaction, FragmentAnimation.FADE)
            }
            is CitySelectionFragment -> {
                FragmentUtils.applyAnimation(fragmentTransaction, FragmentAnimation.SLIDE_FROM_RIGHT)
            }
        }
    }
}
