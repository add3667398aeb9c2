/*
 * Search screen presenter whose SearchPlacesPresenter and Analytics fields are injected from the
 * search subcomponent during construction.
 */
package app.search2

import analytics.Analytics
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import places.SearchPlacesPresenter
import javax.inject.Inject

@InjectViewState
class SearchTextScreen : BaseScreen() {

    @Inject
    lateinit var presenter: SearchPlacesPresenter

    @Inject
    lateinit var navigator: Analytics

    private var query: CharSequence = ""

    init {
        AppComponentHolder.instance.getSearch()
                .inject(this)
    }

    /**
     * dispose() comes from BasePresenter and runs before the search component is released.
     */
    override fun onDestroy() {
        dispose()
        AppComponentHolder.instance
                .releaseSearch()
    }

    companion object
}
