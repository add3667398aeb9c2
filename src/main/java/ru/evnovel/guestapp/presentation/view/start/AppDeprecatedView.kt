package ru.evnovel.guestapp.presentation.view.start

import android.net.Uri
import com.arellomobile.mvp.MvpView

/**
 * The forced-update screen: it opens the store or site link the user taps.
 */
interface AppDeprecatedView : MvpView {

    fun openUrl(uri: Uri)
}
