/*
 * Lists organizations that share a campaign, with paging and pull-to-refresh driven by a
 * presenter. newIntent packs the campaign guid and an optional organization into the intent, and
 * providePresenter reads them back to build the presenter, so the activity should be started
 * through newIntent. onCreate inflates the layout, wires the toolbar back icon and builds the
 * adapter, whose item-click, previous-page and next-page callbacks call into the presenter; the
 * recycler's start and end scroll hooks call the same paging methods. The presenter answers
 * through the OrganizationListView methods, which switch the state view and hand items or a
 * location to the adapter.
 */
package com.redmadrobot.plazius.ui.activity.campaigns

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import adapters.OrganizationsAdapter
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ids.ViewIds
import app.campaigns.OrganizationsPresenter
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import organization.view.OrganizationListView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import extensions.show

class OrganizationsWithSameCampaignsActivity : BaseActivity(), OrganizationListView {

    /**
     * Lateinit and assigned in setupContent during onCreate; showContent and updateLocation use
     * it, so calling them before setupContent has run throws.
     */
    private lateinit var adapter: OrganizationsAdapter

    @InjectPresenter
    lateinit var presenter: OrganizationsPresenter

    companion object {
        private const val CAMPAIGN_GUID =
            "OrganizationsWithSameCampaignsActivity.campaign_guid"
        private const val ORGANIZATION = "OrganizationsWithSameCampaignsActivity.organization"

        /**
         * The organization may be null; it is stored under ORGANIZATION and read back with the
         * nullable cast in providePresenter.
         */
        fun newIntent(context: Context, campaignsGuid: String, organization: OrganizationInfo?): Intent {
            return Intent(
                context,
                OrganizationsWithSameCampaignsActivity::class.java
            )
                .putExtra(CAMPAIGN_GUID, campaignsGuid)
                .putExtra(ORGANIZATION, organization)
        }
    }

    @ProvidePresenter
    fun providePresenter(): OrganizationsPresenter {
        // The casts require CAMPAIGN_GUID to be present, since a missing guid makes the non-null
        // String cast throw, while a missing organization just yields null.
        return OrganizationsPresenter(
            campaignGUID = intent
                .getSerializableExtra(CAMPAIGN_GUID) as String,
            organization = intent
                .getSerializableExtra(ORGANIZATION) as OrganizationInfo?
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_organizations_with_same_campaigns_layout)
        initToolbar()
        setupContent()
    }

    private fun initToolbar() {
        // The toolbar's left icon is made visible and then turned into a back button that calls
        // onBackPressed.
        findViewById<View>(ViewIds.toolbar).findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).show()
        findViewById<View>(ViewIds.toolbar)
            .findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
            .setOnClickListener {
                onBackPressed()
            }
        findViewById<View>(ViewIds.toolbar)
            .findViewById<TextView>(ViewIds.view_toolbar_title)
            .text = getString(R.string.campaigns_toolbar_all)
    }

    private fun setupContent() {
        // The three lambdas are passed by position: item click, then previous page, then next
        // page, so reordering them swaps the behaviour. A click reports to the presenter first and
        // then opens the organization's info screen by its id.
        adapter = OrganizationsAdapter({ organization ->
            presenter.onOrganizationClicked()
            startActivity(
                OrganizationInfoActivity.createIntent(
                    this,
                    organization.id
                ))
        }, {
            presenter.loadPrevPage()
        }, {
            presenter.loadNextPage()
        })

        findViewById<OnScrollUpdateRecyclerView>(ViewIds.organizations_recycler).apply {
            setAdapter(this@OrganizationsWithSameCampaignsActivity.adapter)
            // Reaching either end of the list asks the presenter for the adjacent page, the same
            // calls the adapter's own callbacks make.
            setOnStartAchievedFunction {
                presenter.loadPrevPage()
            }
            setOnEndAchievedFunction {
                presenter.loadNextPage()
            }
        }.adapter?.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(ViewIds.organizations_swipe_refresh).apply {
            setOnRefreshListener {
                presenter.onRefresh()
                // The pull indicator is cleared as soon as the refresh is handed to the presenter,
                // not when results arrive.
                isRefreshing = false
            }
        }
        findViewById<Button>(ViewIds.stub_retry_button).setOnClickListener {
            presenter.retry()
        }
    }

    override fun showContent(items: List<AdapterItem<OrganizationInfo>>) {
        // The state view is switched to content before the adapter receives the new list.
        findViewById<StateViewGroup>(ViewIds.organizations_state_view).showContent()
        adapter.changeItems(items)
    }

    override fun updateLocation(location: Location) {
        adapter.updateLocation(location)
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.organizations_state_view).showLoading()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.organizations_state_view).showStub()
    }
}
