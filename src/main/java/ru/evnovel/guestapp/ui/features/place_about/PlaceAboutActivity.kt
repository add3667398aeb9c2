/*
 * Shows an "about" screen for a place: a title plus a list of rank and description items.
 * getIntent packs the about type and an optional wallet into screen data, and the injector reads
 * that data back to build the Dagger component that injects the presenter. Moxy receives the same
 * injected presenter through providePresenter. The presenter pushes content through showAbout. The
 * adapter is created lazily so that it is first touched after injection, when presenter references
 * are valid.
 */
package ru.evnovel.guestapp.ui.features.place_about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.component.ComponentControllerImpl
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.rx.dp
import extensions.show
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_place_about.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.ui.adapters.organization.about.AboutDescriptionDelegate
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksCurrentAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksEarnedAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksNotEarnedAdapter
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.RankDelegate
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksProgressAdapter
import ru.evnovel.guestapp.ui.decorator.place.PlaceAboutItemDecorator
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter
import ru.evnovel.guestapp.utils.androidLazy

class PlaceAboutActivity : BaseActivity(), PlaceAboutView {

    @Inject
    @InjectPresenter
    lateinit var presenter: PlaceAboutPresenter

    /**
     * The literal key must match KEY_SCREEN_DATA, and the cast needs the extra to be present. The
     * component is also cast to ComponentControllerImpl, because getPlaceAbout is called on that
     * type.
     */
    override val injector = { component: ComponentController ->
        component as ComponentControllerImpl

        val screenData =
            intent?.extras?.get("PlaceAboutActivity.key_screen_data")
                    as PlaceAboutScreenData
        component
            .getPlaceAbout(screenData)
            .inject(this@PlaceAboutActivity)
    }

    override val contentViewId: Int? = R.layout.activity_place_about

    /**
     * Every rank adapter gets a bound reference to presenter::getCurrencySymbol. This is why the
     * adapter must not be built before injection.
     */
    private val adapter by androidLazy {
        AsyncListDifferDelegationAdapter<DisplayableItem>(
            RanksCurrentAdapter(presenter::getCurrencySymbol),
            RanksEarnedAdapter(presenter::getCurrencySymbol),
            RanksNotEarnedAdapter(presenter::getCurrencySymbol),
            RanksProgressAdapter(presenter::getCurrencySymbol),
            RankDelegate.rankNotificationDelegate(),
            AboutDescriptionDelegate.aboutDescriptionDelegate()
        )
    }

    /**
     * The toolbar is set up first, so its scroll listener is attached to the recycler before any
     * data arrives.
     */
    override val initViews: (Bundle?) -> Unit = { savedInstanceState: Bundle? ->
        initToolbar()
        recyclerPlaceAbout.apply {
            layoutManager = LinearLayoutManager(this@PlaceAboutActivity)
            // The qualified this is required because inside apply, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@PlaceAboutActivity.adapter
            addItemDecoration(PlaceAboutItemDecorator())
        }
    }

    /**
     * Moxy calls this to get its presenter, so it uses the Dagger-injected instance instead of
     * creating a second one.
     */
    @ProvidePresenter
    fun providePresenter(): PlaceAboutPresenter = presenter

    override fun showAbout(title: String, data: List<DisplayableItem>) {
        tvPlaceAboutTitle.text = title
        adapter.setItems(data)
    }

    private fun initToolbar() {
        view_toolbar_left_icon.apply {
            show()
            setOnClickListener { onBackPressed() }
        }
        // The toolbar starts flat and gets a shadow only once content scrolls under it.
        navbarPlaceAbout.elevation = 0F

        // Toolbar elevation follows the scroll offset, capped at 6dp
        recyclerPlaceAbout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Elevation is a quarter of the scroll offset. For example, an offset of 12px
                // gives 3px of elevation. At density 2, dp(6) is 12px, so the cap is reached at an
                // offset of 48px.
                navbarPlaceAbout.elevation =
                    (recyclerView.computeVerticalScrollOffset() / 4f).coerceAtMost(dp(6).toFloat())
            }
        })
    }

    companion object {
        private const val KEY_SCREEN_DATA = "PlaceAboutActivity.key_screen_data"

        private const val TAG = "PlaceAboutActivity"

        /**
         * The wallet defaults to null, and only the about type is required. Both values travel in
         * a single PlaceAboutScreenData extra, which the injector reads back.
         */
        fun getIntent(
            context: Context,
            placeAboutType: PlaceAboutType,
            wallet: OrganizationWithWallet? = null
        ): Intent {
            return Intent(context, PlaceAboutActivity::class.java).apply {
                putExtra(
                    KEY_SCREEN_DATA,
                    PlaceAboutScreenData(placeAboutType, wallet)
                )
            }
        }
    }
}
