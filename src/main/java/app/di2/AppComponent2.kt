package app.di2

import altmap.PlacesMap2Presenter
import com.redmadrobot.evnovel.ui.activity.places.network_map.BribeRiaMapActivity
import map.places.MapPlacesPresenter
import placeinfo.PlaceShortInfoPresenter
import app.places.map.PlacesMapPresenter

interface AppComponent2 {
    interface Builder {
        fun build(): AppComponent2
    }

    /**
     * One inject overload per target type; the argument's static type selects which overload runs.
     */
    fun inject(presenter: PlacesMapPresenter)

    fun inject(activity: BribeRiaMapActivity)

    fun inject(presenter: PlaceShortInfoPresenter)

    fun inject(presenter: MapPlacesPresenter)

    fun inject(presenter: PlacesMap2Presenter)
}
