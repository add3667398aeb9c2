/*
 * Shows a scrolling list of campaign cards, or of promocode campaigns, for an organization, with
 * all input arriving in one CampaignListParams extra. The params are read lazily from the intent
 * the first time providePresenter or initToolbar needs them. The presenter built from them calls
 * showDisplayableItems to fill the recycler. Taps on items go back to the presenter, which answers
 * through showStamp, switchToMarketingCampaignScreen or showPromocodePlace to open the next
 * screen. Downward scrolling is reported to the presenter in debounced form.
 */
package com.redmadrobot.plazius.ui.activity.campaigns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.adapter.PromocodeDelegate
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.model.campaign.CampaignListParams

import ui.decoration.SpacingItemDecoration

import ui.campaigns.CampaignCardDelegate

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import app.campaigns.CampaignsListPresenter2
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity

import extensions.show

import organization.view.OrganizationCampaignView

import java.util.concurrent.TimeUnit

class CampaignsListActivity : BaseActivity(), OrganizationCampaignView {

    @InjectPresenter
    lateinit var presenter: CampaignsListPresenter2

    /**
     * Throws if the intent has no extras or lacks this key, so the activity must be started with
     * createIntent.
     */
    private val params by lazy { intent.extras!!.get("CampaignsListActivity.params") as CampaignListParams }

    private fun initToolbar() {
        findViewById<RippleImageView>(R.id.view_toolbar_left_icon).apply {
            show()
            this.setOnClickListener { onBackPressed() }
        }
        findViewById<TextView>(R.id.view_toolbar_title).apply {
            // The title depends on isPromocodeCampaigns: the promocode-campaigns title when it is
            // true, the all-campaigns title otherwise.
            text =
                getString(if (params.isPromocodeCampaigns) R.string.campaigns_toolbar_all_promocode_campaigns else R.string.campaigns_toolbar_all_campaigns)
        }
    }

    @ProvidePresenter
    fun providePresenter(): CampaignsListPresenter2 {
        // All four presenter arguments come straight from the lazily read params.
        return CampaignsListPresenter2(
            params.campaigns,
            params.filterCampaigns,
            params.organizationInfo,
            params.isPromocodeCampaigns
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_campaigns_list_activity)
        initToolbar()
    }

    override fun showPromocodePlace(placeInfo: PromocodeCampaignPlaceInfo) {
        // The promocode entry screen is started for a result, and onActivityResult below closes
        // this list when it returns.
        startActivityForResult(EnterPromocodeActivity.getIntent(this, placeInfo), 123)
    }

    override fun showStamp(
        marketingCampaignStamp: MarketingCampaignStamp,
        organizationInfo: OrganizationInfo
    ) {
        // Opens the campaign screen with the OTHER source value, the same as
        // switchToMarketingCampaignScreen.
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                this,
                marketingCampaignStamp,
                organizationInfo,
                Events.CampaignScreenSource.OTHER.value
            )
        )
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaignStamp: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                this,
                marketingCampaignStamp,
                organizationInfo,
                Events.CampaignScreenSource.OTHER.value
            )
        )
    }

    override fun showDisplayableItems(campaigns: List<DisplayableItem>, showOrganizationLogo: Boolean) {
        // A fresh adapter is built with two delegates: campaign cards pass the tapped item to
        // openCampaign, and the promocode item calls showPromocodeInfo.
        findViewById<RecyclerView>(R.id.campaigns_list_recycler).apply {
            this.adapter = DelegationAdapter<DisplayableItem>().apply {
                delegatesManager
                    .addDelegate(CampaignCardDelegate(showOrganizationLogo) { presenter.openCampaign(it) })
                    .addDelegate(PromocodeDelegate { presenter.showPromocodeInfo() })
                addAll(campaigns)
            }
        }
        // Adds spacing between list items.
        findViewById<RecyclerView>(R.id.campaigns_list_recycler).addItemDecoration(SpacingItemDecoration(this))
        safeSubscribe {
            // Only events with a positive dy() pass the filter. Because of the debounce,
            // onScrolledDown fires once, after such events stop for 300 ms, not once per event.
            RxRecyclerView.scrollEvents(findViewById<RecyclerView>(R.id.campaigns_list_recycler))
                .filter { it.dy() > 0 }
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe { presenter.onScrolledDown() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes for any request code and any result, so coming back from the promocode entry
        // screen always closes this list.
        finish()
    }

    companion object {
        fun createIntent(context: Context, params: CampaignListParams): Intent {
            return Intent(context, CampaignsListActivity::class.java).apply {
                // The key must match the one read by the lazy params property.
                putExtra("CampaignsListActivity.params", params)
            }
        }
    }
}
