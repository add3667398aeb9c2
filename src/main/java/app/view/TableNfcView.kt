/*
 * Moxy MvpView that shows a table NFC tag and hides progress.
 */
package app.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.TableNfcTag

interface TableNfcView : MvpView {
    fun showTableTag(nfcTag: TableNfcTag)
    fun hideProgress()
}
