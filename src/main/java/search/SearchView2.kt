package search

import places.SearchPlacesState
import com.arellomobile.mvp.MvpView

interface SearchView2 : MvpView {

    /** Setter that shows or hides the progressBar [visible] of search or not. **/
    fun setProgressVisible(visible: Boolean)

    /** Clears the current search field. */
    fun clearSearchField()

    /** Requests location permission. */
    fun requestLocationPermission()

    // Показывает текст [text] в строке поиска.
    fun setSearchText(text: String)

    // Позволяет или запрещает ввод текста [enabled] в строку поиска.
    fun setSearchEnabled(enabled: Boolean)

    // Показывает блок поиска [searchState].
    fun showSearchItem(searchState: SearchPlacesState)

    /**
     * Hides only the soft keyboard and leaves the screen open; close ends the search screen
     * itself.
     */
    fun hideKeyboard()

    fun close()

    /** The guest has granted the location permission asked for by [requestLocationPermission]. */
    fun onLocationPermissionGranted()

    /** Показывает или скрывает кнопку очистки [visible] в строке поиска. */
    fun updateClearButton(visible: Boolean)
}
