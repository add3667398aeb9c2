package base

import com.arellomobile.mvp.MvpView
import location.dialog.LocationDialog

/**
 * What every screen of the places map can show besides its own content.
 */
interface BaseView : MvpView {

    /**
     * Asks the user about the location in the dialog's [dialogMode].
     */
    fun showLocationDialog(dialogMode: LocationDialog.Mode)
}
