package app.search.impl

import app.search2.BaseScreen
import app.search2.SearchTextScreen

/**
 * The text search: its presenter is a [SearchTextScreen].
 */
class SearchImplementationImpl : SearchImplementation {

    override fun createPresenter(): BaseScreen = SearchTextScreen()
}
