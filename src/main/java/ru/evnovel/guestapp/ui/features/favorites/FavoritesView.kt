/*
 * Commands for the favourites screen, which shows places on the map of BaseMapView beside a list:
 * closing it, and showing the list, the empty state or an error text.
 */
package ru.evnovel.guestapp.ui.features.favorites

import android.location.Location
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.MvpView
import ru.evnovel.guestapp.presentation.view.map.BaseMapView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData

/**
 * Moxy view interface whose commands `FavoritesView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface FavoritesView : BaseMapView {

    /**
     * Runs once and is not replayed to a re-created view, so a restored screen does not close
     * again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    /**
     * Only the last call of this command is kept, so a re-created view gets the latest list with
     * its flags.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(favorites: List<DisplayableItem>, focusOnFirstElement: Boolean, loadingState: Boolean)

    /**
     * Each of showContent, showEmpty and showError keeps its own last call, so a re-created view
     * gets all of them again, in the order of those calls.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmpty()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(text: String)

}
