/*
 * Shows a table check-in NFC tag once the view first attaches and records the read in analytics. A
 * tag with no organization or table id only hides the progress indicator.
 */
package nfc

import app.component.AppComponentHolder
import app.view.TableNfcView
import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.TableNfcTag
import base.BasePresenter
import javax.inject.Inject

@InjectViewState
class TableNfcTagPresenter(
    private val tag: TableNfcTag?
) : BasePresenter<TableNfcView>() {
    @Inject
    internal lateinit var analytics: Analytics
    
    init {
        AppComponentHolder.instance.getSendPosNfcTag().inject(this)
    }
    
    override fun onProcessRestored() = Unit
    
    override fun onFirstViewAttach() {
        // Both organizationGuid and tableId must be non-null, and a null tag also fails this
        // check.
        if (tag?.organizationGuid != null && tag.tableId != null) {
            analytics.track(Events.NFC_READ_TAG_CHECKIN_TABLE)
            viewState.showTableTag(tag)
        } else {
            viewState.hideProgress()
        }
    }
}
