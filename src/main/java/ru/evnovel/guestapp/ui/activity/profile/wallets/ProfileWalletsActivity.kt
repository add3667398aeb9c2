/*
 * Shows the user's wallets as a refreshable, paged list and forwards every user action to
 * WalletsPresenter, which answers through the WalletsView callbacks. onCreate inflates the layout,
 * then wires the toolbar and the list. Pull-to-refresh, reaching either end of the list and
 * tapping a wallet all call into the presenter. showData and showStub switch the state view
 * between the list and a stub, and onPlaceDetailsClicked opens the place screen.
 */
package ru.evnovel.guestapp.ui.activity.profile.wallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DiffUtil
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import utils.ViewUtils
import extensions.dpToPx
import extensions.dpToPxFloat
import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.profile.wallets.WalletsPresenter
import ru.evnovel.guestapp.presentation.view.profile.wallets.WalletsView
import ru.evnovel.guestapp.ui.adapters.common.SpaceItemDecoration
import ru.evnovel.guestapp.ui.adapters.profile.wallets.WalletsListDelegate
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.view.StateViewGroup

class ProfileWalletsActivity : BaseActivity(), WalletsView {

    @Suppress("MemberVisibilityCanBePrivate")
    @InjectPresenter
    internal lateinit var presenter: WalletsPresenter

    /**
     * Built lazily so the bound reference presenter::onWalletClicked is taken on first access in
     * initRecyclerView; taking it while the activity is constructed would read the lateinit
     * presenter before it is set and throw.
     */
    private val walletsAdapter: DelegationAdapter<DisplayableItem> by lazy {
        DelegationAdapter<DisplayableItem>().apply {
            addDelegates(
                WalletsListDelegate.walletDelegate(presenter::onWalletClicked),
                WalletsListDelegate.walletLoadingDelegate()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wallets_layout_x)

        initToolbar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<SwipeRefreshLayout>(ViewIds.wallets_fragment_layout_swipe_refresh).apply {
            setOnRefreshListener {
                presenter.onRefresh()
                // The spinner is cleared right after the refresh request instead of waiting for
                // new data.
                isRefreshing = false
            }
        }
        findViewById<OnScrollUpdateRecyclerView>(ViewIds.wallets_fragment_layout_recyclerview).apply {
            adapter = walletsAdapter
            addItemDecoration(SpaceItemDecoration(DEFAULT_ITEM_MARGIN))
            // Reaching the top of the list asks the presenter for the previous page, and reaching
            // the bottom asks for the next.
            setOnStartAchievedFunction(presenter::loadPrev)
            setOnEndAchievedFunction(presenter::loadNext)

            // The toolbar casts a shadow only while the list is scrolled away from its top
            safeSubscribe {
                this@ProfileWalletsActivity.findViewById<OnScrollUpdateRecyclerView>(ViewIds.wallets_fragment_layout_recyclerview)
                    .scrollEvents()
                    .subscribe {
                        // canScrollVertically(-1) is true only when there is content above the
                        // visible area. At the very top the elevation is 0f; after any scroll down
                        // it becomes 4dp converted to pixels.
                        this@ProfileWalletsActivity.findViewById<Toolbar>(ViewIds.toolbar).elevation = if (canScrollVertically(-1)) {
                            DEFAULT_TOOLBAR_ELEVATION
                        } else {
                            DEFAULT_TOOLBAR_NO_ELEVATION
                        }
                    }
            }
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        ViewUtils.setBackgroundColorRes(findViewById(ViewIds.toolbar), R.color.black)
        setTitle(R.string.profile_label_wallets)
    }

    override fun onPlaceDetailsClicked(guid: String) {
        // Opens the place screen on its privileges card, tagged with the OTHER analytics source.
        startActivity(PlaceActivity.getIntent(this, guid, Events.PlaceScreenSource.OTHER.value, null, PlaceActivity.DefaultOpenCard.PRIVILEGES))
    }

    override fun showData(data: List<DisplayableItem>, diffResult: DiffUtil.DiffResult) {
        // The presenter supplies the diff together with the new items, and the state view then
        // switches from its other states to the list.
        walletsAdapter.set(data, diffResult)
        findViewById<StateViewGroup>(ViewIds.wallets_fragment_layout_state_view).showContent()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.wallets_fragment_layout_state_view).showStub()
    }

    companion object {
        private const val DEFAULT_TOOLBAR_NO_ELEVATION = 0f
        /**
         * The dp sizes are converted to pixels once, when the companion object is initialized.
         */
        private val DEFAULT_ITEM_MARGIN: Int = dpToPx(16)
        private val DEFAULT_TOOLBAR_ELEVATION = dpToPxFloat(4)

        fun getIntent(context: Context) = Intent(context, ProfileWalletsActivity::class.java)
    }
}
