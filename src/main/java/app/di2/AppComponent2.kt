/*
 * Declares a Dagger subcomponent that fills the @Inject fields of three map presenters, a
 * short-info presenter and one activity. Callers build it through its Builder and then call the
 * inject overload that matches the object.
 */
package app.di2

import altmap.PlacesMap2Presenter
import com.redmadrobot.plazius.ui.activity.places.network_map.BribeRiaMapActivity
import map.places.MapPlacesPresenter
import placeinfo.PlaceShortInfoPresenter
import app.places.map.PlacesMapPresenter
import dagger.Subcomponent

@Subcomponent
interface AppComponent2 {
    @Subcomponent.Builder
    interface Builder {
        fun build(): AppComponent2
    }

    fun inject(presenter: PlacesMapPresenter)

    fun inject(activity: BribeRiaMapActivity)

    fun inject(presenter: PlaceShortInfoPresenter)

    fun inject(presenter: MapPlacesPresenter)

    fun inject(presenter: PlacesMap2Presenter)
}
