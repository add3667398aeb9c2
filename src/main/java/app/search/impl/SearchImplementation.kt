package app.search.impl

import app.search2.BaseScreen

/**
 * Makes the presenter of a search view, so the view does not depend on which search it shows.
 */
interface SearchImplementation {

    /** A new presenter of the search. */
    fun createPresenter(): BaseScreen
}
