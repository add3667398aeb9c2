/*
 * Dagger subcomponent for place search: it injects the search activity together with the search,
 * tag-group, place-search and text-search presenters, using SearchModule's bindings on top of the
 * parent graph. A parent creates it through the builder, which accepts a SearchModule before
 * build().
 */
package app.di.component

import app.di.SearchModule
import app.search2.SearchTextScreen
import places.SearchPlacesPresenter
import com.redmadrobot.plazius.ui.activity.places.search.SearchPlacesActivity
import ru.evnovel.guestapp.presentation.presenter.search.SearchPresenter
import ru.evnovel.guestapp.presentation.presenter.search.TagGroupsPresenter
import dagger.Subcomponent

/**
 * SearchTextScreen calls releaseSearch() in onDestroy, which ends its use of the instance
 * held by AppComponentHolder.
 */
@Subcomponent(modules = [SearchModule::class])
interface SearchComponent {

    fun inject(activity: SearchPlacesActivity)

    fun inject(presenter: SearchPlacesPresenter)

    /**
     * SearchTextScreen calls this from its init block via AppComponentHolder.getSearch(), so its
     * fields are set once construction finishes.
     */
    fun inject(presenter: SearchTextScreen)

    fun inject(presenter: SearchPresenter)

    fun inject(presenter: TagGroupsPresenter)

    @Subcomponent.Builder
    interface SearchComponentBuilder {

        fun build(): SearchComponent

        fun searchModule(module: SearchModule): SearchComponentBuilder
    }
}
