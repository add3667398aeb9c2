/*
 * Extends the shared map view with the search list, query, filters and title. SkipStrategy
 * commands run only while a view is attached and are never queued, so a bottom sheet, error or
 * navigation sent while detached is lost. The other state commands keep their latest call for
 * replay.
 */
package ru.evnovel.guestapp.presentation.view.main_search

import android.location.Location
import com.arellomobile.mvp.MvpView
import ru.evnovel.guestapp.presentation.view.map.BaseMapView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData
import ru.evnovel.guestapp.ui.model.PriceLevel

/**
 * Moxy view interface whose commands `SearchView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface SearchView : BaseMapView {

    /**
     * The price levels set up the filters once per latest call, and updateFiltersView marks the
     * chosen tags on them.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initFiltersView(costRates: List<PriceLevel>)

    /**
     * The text and the clear button's visibility come together in one kept command, so they stay
     * consistent on replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setQuery(text: String, showClearButton: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(title: String)

    /**
     * Skipped while detached, so the sheet does not open by itself when a view attaches later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showBottomSheet()

    /**
     * The focus flag is replayed with the last diff, so a re-created view moves to the first
     * element again if that call asked for it.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(diff: AdapterData<out List<DisplayableItem>>, focusOnFirstElement: Boolean)

    /**
     * Errors sent while no view is attached are dropped, not queued.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showError(text: String)

    /**
     * Runs once, so the loader is not replayed. A re-created view shows it only if the command
     * runs after attaching.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToolbarLoader()

    /**
     * The selected tag ids go to the next screen only if a view is attached at that moment.
     */
    @StateStrategyType(SkipStrategy::class)
    fun switchToActiveSearchScreen(selectedTagsId: Set<Int>)

    @StateStrategyType(SkipStrategy::class)
    fun switchToTagsScreen(selectedTagIds: Set<Int>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateFiltersView(selectedTagsId: Set<Int>)

}
