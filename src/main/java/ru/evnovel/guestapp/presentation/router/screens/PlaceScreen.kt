package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.analytics.Events
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object PlaceScreen {

    /**
     * The place card for either kind of id. [clickSource] is the analytics source of the opening
     * (a deep link or a push by default).
     */
    fun getPlaceScreen(
        placeId: PlaceId,
        clickSource: String = Events.PlaceScreenSource.OTHER.value
    ): SupportAppScreen = PlaceActivityScreen(placeId, clickSource)

    private class PlaceActivityScreen(
        private val placeId: PlaceId,
        private val clickSource: String
    ) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent =
            when (placeId) {
                is PlaceId.Afisha -> PlaceActivity.getIntent(context, placeId.id, clickSource, null)
                is PlaceId.Evnovel -> PlaceActivity.getIntent(context, placeId.id, clickSource, null)
            }
    }
}
