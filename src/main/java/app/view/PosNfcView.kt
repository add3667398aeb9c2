/*
 * Moxy MvpView for a POS NFC screen: shows a nullable tag, NFC state, loading and a number.
 */
package app.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.PosNfcTag

interface PosNfcView : MvpView {
    fun showPosTag(nfcTag: PosNfcTag?)
    fun setNfcEnabled(value: Boolean)
    fun showLoading()
    fun hideLoading()
    fun showNumber(value: String)
}
