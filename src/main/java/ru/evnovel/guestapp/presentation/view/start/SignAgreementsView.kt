/*
 * Declares the calls a sign-agreements screen receives: a picker of InformationLink rules, a PDF
 * or rule screen to open, an error text and a loading state.
 */
package ru.evnovel.guestapp.presentation.view.start

import android.net.Uri
import com.arellomobile.mvp.MvpView
import app.information.InformationLink

interface SignAgreementsView : MvpView {
    fun showRulesPicker(informationUrlTypes: List<InformationLink>)
    fun openPdfUriViewActivity(uri: Uri?, errorMessage: Int)
    fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType)
    fun showAgreementsError(errorMessage: String)
    fun showLoading()
}
