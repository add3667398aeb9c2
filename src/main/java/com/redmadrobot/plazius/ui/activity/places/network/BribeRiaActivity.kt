/*
 * Shows a paged list of the organizations in one network, run by a BribeRiaPresenter built from
 * this activity's intent extras. User actions (item clicks, scrolling to either end, swipe
 * refresh, retry, toolbar icons) go to the presenter, and the presenter calls back through the
 * BribeRiaView methods to switch the state view, fill the adapter, pass on location and open other
 * screens. Both extras written by createIntent must be present, because createPresenter casts them
 * to non-null String. Toolbar click subscriptions are added to uiDisposables.
 */
package com.redmadrobot.plazius.ui.activity.places.network

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.jakewharton.rxbinding2.view.clicks
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.activity.places.network_map.BribeRiaMapActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_network_places_layout.*
import adapters.OrganizationsAdapter
import app.briberia.BribeRiaPresenter
import bd.BribeRiaView
import ru.evnovel.client.R
import app.rx.addTo

class BribeRiaActivity : BaseActivity(), BribeRiaView {

    companion object {
        fun createIntent(
            context: Context,
            networkGuid: String,
            organizationName: String
        ): Intent {
            val intent = Intent(context, BribeRiaActivity::class.java)
            // These keys must match the ones read in createPresenter, or the presenter cannot be
            // built.
            intent.putExtra("BribeRiaActivity.guid", networkGuid)
            intent.putExtra("BribeRiaActivity.name", organizationName)
            return intent
        }
    }

    @InjectPresenter
    lateinit var bribeRiaPresenter: BribeRiaPresenter

    /**
     * The presenter is built from the intent extras. A String stored with putExtra can be read
     * back with getSerializableExtra, and a missing extra makes the cast throw.
     */
    @ProvidePresenter
    fun createPresenter(): BribeRiaPresenter {
        val networkGuid =
            intent.getSerializableExtra("BribeRiaActivity.guid") as String
        val organizationName =
            intent.getSerializableExtra("BribeRiaActivity.name") as String
        return BribeRiaPresenter(networkGuid, organizationName)
    }

    private lateinit var placesAdapter: OrganizationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_places_layout)
        initViews()
        initToolbar()
    }

    private fun initViews() {
        // The adapter gets presenter method references, so item clicks and its own paging
        // callbacks go straight to the presenter.
        placesAdapter =
            OrganizationsAdapter(bribeRiaPresenter::onPlaceClick,
                bribeRiaPresenter::loadPrevPage,
                bribeRiaPresenter::loadNextPage)

        rv_network_places.adapter = placesAdapter
        // Paging is also started when the list is scrolled to either end.
        rv_network_places.setOnEndAchievedFunction { bribeRiaPresenter.loadNextPage() }
        rv_network_places.setOnStartAchievedFunction { bribeRiaPresenter.loadPrevPage() }
        btn_network_places_try_again.setOnClickListener { bribeRiaPresenter.onRefresh() }
        val swipeLayout = swipe_layout_network_places
        swipeLayout.setOnRefreshListener {
            bribeRiaPresenter.onRefresh()
            // The swipe spinner is turned off at once, and any further loading display is left to
            // the presenter's calls back into this view.
            swipeLayout.setRefreshing(false)
        }
    }

    /**
     * Called by the presenter once map data is ready after subscribeMapPlaces.
     */
    override fun openMap(bribeRia: List<OrganizationMapInfo>) {
        startActivity(
            BribeRiaMapActivity.createIntent(
                this,
                bribeRia
            )
        )
    }

    private fun initToolbar() {
        val clicksLeft = view_toolbar_left_icon.clicks()
        clicksLeft.subscribe { onBackPressed() }
            .addTo(uiDisposables)
        val clicksRight = view_toolbar_right_icon.clicks()
        // throttleFirst keeps the first tap and drops others within 400 ms, so a quick double tap
        // requests map places only once.
        clicksRight.throttleFirst(400, TimeUnit.MILLISECONDS)
            .subscribe { bribeRiaPresenter.subscribeMapPlaces() }
            .addTo(uiDisposables)
    }

    override fun updateLocation(location: Location) {
        placesAdapter.updateLocation(location)
    }

    override fun clearState() {
        placesAdapter.clear()
    }

    override fun startUploading() {
        progress_network_places.startUploading()
    }

    override fun openOrganization(guid: String) {
        startActivity(OrganizationInfoActivity.createIntent(this, guid))
    }

    override fun stopUploading() {
        progress_network_places.stopUploading()
    }

    /**
     * The state view shows content before the adapter's items are replaced.
     */
    override fun showContent(organizations: List<AdapterItem<OrganizationInfo>>) {
        state_network_places.showContent()
        placesAdapter.changeItems(organizations)
    }

    override fun showLoading() {
        state_network_places.showLoading()
    }

    override fun showStub() {
        state_network_places.showStub()
    }

}
