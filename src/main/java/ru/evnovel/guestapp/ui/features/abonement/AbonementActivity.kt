/*
 * Displays one abonement: its title, a Flexbox grid of stamps, the expiry text, the description,
 * and a button that leads to places. getIntent packs the abonement into AbonementScreenData. The
 * injector unpacks it and hands it to the DI component, which injects the presenter. Moxy receives
 * the presenter through providePresenter, and the presenter later calls showAbonement to fill the
 * views and the diffing adapter.
 */
package ru.evnovel.guestapp.ui.features.abonement

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clicks.ClickBinder
import com.google.android.flexbox.FlexboxLayoutManager
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import app.component.ComponentControllerImpl
import app.ids.ViewIds
import javax.inject.Inject
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import ru.evnovel.guestapp.ui.adapters.abonement.AbonementStampDelegate
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter
import ru.evnovel.guestapp.utils.androidLazy

class AbonementActivity : BottomSheetActivity(), AbonementView {

    @Inject
    @InjectPresenter
    internal lateinit var presenter: AbonementPresenter

    /**
     * This reads a lateinit field, so it throws if Moxy asks for the presenter before the injector
     * has run.
     */
    @ProvidePresenter
    fun providePresenter(): AbonementPresenter = presenter

    override val contentViewId: Int = R.layout.activity_abonement

    /**
     * The `!!` throws if the activity was started without the extra, and the cast fails for any
     * other ComponentController implementation, so launch it only through getIntent.
     */
    override val injector: (ComponentController) -> Unit = { di ->
        val screenData = intent.getParcelableExtra<AbonementScreenData>(KEY_SCREEN_DATA)!!
        (di as ComponentControllerImpl).getAbonement(screenData).inject(this@AbonementActivity)
    }

    /**
     * Built once on first access, with one delegate for open stamps and one for used stamps.
     */
    private val adapter by androidLazy {
        AsyncListDifferDelegationAdapter<DisplayableItem>(
            AbonementStampDelegate.abonementStampDelegate(),
            AbonementStampDelegate.abonementStampUsedDelegate()
        )
    }

    override fun initViews(view: View) {
        findViewById<RecyclerView>(ViewIds.abonement_stamps_recycler).apply {
            layoutManager = FlexboxLayoutManager(this@AbonementActivity).apply {
                setFlexWrap(1)
                setFlexDirection(0)
                setJustifyContent(0)
                setAlignItems(0)
            }
            // The qualified receiver is required because inside apply a bare `adapter` would
            // resolve to the RecyclerView's own property.
            adapter = this@AbonementActivity.adapter
        }
        // The click is only forwarded; the presenter decides the navigation.
        ClickBinder.bind(findViewById<Button>(ViewIds.abonement_show_places_button)) { presenter.switchToPlaces() }
    }

    override fun showAbonement(
        title: String,
        stamps: List<DisplayableItem>,
        expirationDates: String,
        howToWork: String
    ) {
        findViewById<TextView>(ViewIds.abonement_title).text = title
        // The async differ compares the new stamps with the previous list, so repeated calls
        // update only the changed cells.
        adapter.setItems(stamps)
        findViewById<TextView>(ViewIds.abonement_expiration_dates).text = expirationDates
        findViewById<TextView>(ViewIds.abonement_how_to_work).text = howToWork
    }

    companion object {

        fun getIntent(context: Context, abonement: Abonement): Intent =
            Intent(context, AbonementActivity::class.java)
                .putExtra(KEY_SCREEN_DATA, AbonementScreenData(abonement))

        private const val TAG = "AbonementActivity"
        /**
         * Both getIntent and the injector use this key, so changing TAG changes them together.
         */
        private const val KEY_SCREEN_DATA = "$TAG.key_screen_data"
    }
}
