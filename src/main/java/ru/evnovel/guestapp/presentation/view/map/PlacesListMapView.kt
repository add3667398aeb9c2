/*
 * Adds to the shared map view the close, error and content commands of a places list map. Close
 * and error run once. The content keeps its latest call, so a re-created view redraws the last
 * list with its focus and location flags.
 */
package ru.evnovel.guestapp.presentation.view.map

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData

/**
 * Moxy view interface whose commands `PlacesListMapView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface PlacesListMapView : BaseMapView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    /**
     * Errors are not replayed, so a message sent before attaching is shown once to the first view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(text: String)

    /**
     * The location flag is kept with the content, so replay restores both together.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(diff: AdapterData<out List<DisplayableItem>>, focusOnFirstElement: Boolean, isLocationEnabled: Boolean)

}
