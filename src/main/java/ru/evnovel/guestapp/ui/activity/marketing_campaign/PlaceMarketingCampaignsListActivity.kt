/*
 * Shows a place's marketing campaigns as a scrollable list and opens a campaign's own screen when
 * one is tapped. Callers pack the campaigns and organization info into an Intent with getIntent,
 * and the presenter factory reads them back to build the presenter. The presenter then drives the
 * screen through showContent, showEmpty and switchToMarketingCampaignScreen. The list adapter is
 * built lazily from the same organization info and sends item clicks to the presenter, while the
 * toolbar's elevation follows the list's scroll position.
 */
package ru.evnovel.guestapp.ui.activity.marketing_campaign

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.rx.ContextUtils
import app.rx.DimensionUtils
import utils.getListExtra
import utils.putListExtra
import utils.ViewUtils
import app.ids.ViewIds
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.marketing_campaign.PlaceMarketingCampaignsListPresenter
import ru.evnovel.guestapp.presentation.view.marketing_campaign.MarketingCampaignListView
import ru.evnovel.guestapp.ui.adapters.marketing_campaign.PlaceListCampaignItemDelegate
import ru.evnovel.guestapp.ui.decorator.feed.BaseListItemDecorator
import ru.evnovel.guestapp.ui.view.StateViewGroup

class PlaceMarketingCampaignsListActivity : BaseActivity(), MarketingCampaignListView {

	companion object {
		private const val TAG = "PlaceMarketingCampaignsListActivity"

		/**
		 * Converted to pixels once, when the companion is first initialized, and applied while the
		 * list can still scroll upward.
		 */
		private val DEFAULT_TOOLBAR_ELEVATION = DimensionUtils.dpToPx(4)
		private const val DEFAULT_TOOLBAR_NO_ELEVATION = 0f

		private const val KEY_MARKETING_CAMPAIGNS =
				"PlaceMarketingCampaignsListActivity.key.marketing.campaigns"
		private const val KEY_ORGANIZATION_INFO =
				"PlaceMarketingCampaignsListActivity.key.organization.info"

		/**
		 * Both extras must be present. Campaigns go through putListExtra so getListExtra can read
		 * them back under the same key, and organization info is read back with
		 * getSerializableExtra.
		 */
		fun getIntent(context: Context,
		              campaigns: List<MarketingCampaign>,
		              organizationInfo: OrganizationInfo): Intent {
			val intent = Intent(context, PlaceMarketingCampaignsListActivity::class.java)
			intent.putListExtra(KEY_MARKETING_CAMPAIGNS, campaigns)
			intent.putExtra(KEY_ORGANIZATION_INFO, organizationInfo)
			return intent
		}
	}

	/**
	 * Lazy, so the extra is read on first use. The cast fails if the extra is absent or has
	 * another type, so launches need the extra that getIntent puts in.
	 */
	private val organizationInfo: OrganizationInfo by lazy {
		intent.getSerializableExtra(KEY_ORGANIZATION_INFO) as OrganizationInfo
	}

	@InjectPresenter
	internal lateinit var presenter: PlaceMarketingCampaignsListPresenter

	/**
	 * Lazy because the bound reference presenter::onCampaignClicked reads the lateinit presenter
	 * when the delegate is created. Here that first happens in initRecyclerView, after
	 * super.onCreate, not during construction.
	 */
	private val campaignAdapter: DelegationAdapter<DisplayableItem> by lazy {
		DelegationAdapter<DisplayableItem>().apply {
			addDelegates(
					PlaceListCampaignItemDelegate(
							organizationInfo,
							presenter::onCampaignClicked
					)
			)
		}
	}

	/**
	 * Campaigns are read here only to build the presenter. The organization info comes from the
	 * same lazy property that the adapter uses.
	 */
	@ProvidePresenter
	fun provideCampaignListPresenter(): PlaceMarketingCampaignsListPresenter {
		val campaigns: List<MarketingCampaign> =
				intent.getListExtra(KEY_MARKETING_CAMPAIGNS)
		return PlaceMarketingCampaignsListPresenter(campaigns, organizationInfo)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_marketing_campaign_list)
		initToolbar()
		initRecyclerView()
	}

	private fun initRecyclerView() {
		findViewById<RecyclerView>(ViewIds.campaign_recycler_view).apply {
			ContextUtils.prepare(this)
			layoutManager = LinearLayoutManager(context)
			adapter = campaignAdapter
			addItemDecoration(BaseListItemDecorator())
		}
	}

	private fun initToolbar() {
		setSupportActionBar(findViewById(ViewIds.toolbar))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		// The navigation icon acts as the back button, and the toolbar is tinted with the gray
		// color resource.
		with(findViewById<Toolbar>(ViewIds.toolbar)) {
			setNavigationOnClickListener { onBackPressed() }
			with(this) {
				ViewUtils.applyTint(
						this,
						R.color.base_gray_c6
				)
			}
		}
		setTitle(R.string.marketing_campaigns_title)
		// Raise the toolbar only while the list is scrolled away from its top
		safeSubscribe {
			with(findViewById<RecyclerView>(ViewIds.campaign_recycler_view)) {
				RxRecyclerView.scrollEvents(this)
						.subscribe {
							// A negative direction asks whether the list can still scroll up. For
							// example, after scrolling down by one item this is true and the
							// toolbar gets DEFAULT_TOOLBAR_ELEVATION. Back at the first item it is
							// false and the elevation drops to 0f.
							val offsetY = -1
							this@PlaceMarketingCampaignsListActivity.findViewById<Toolbar>(ViewIds.toolbar).elevation =
									if (canScrollVertically(offsetY)) {
										DEFAULT_TOOLBAR_ELEVATION
									}
									else {
										DEFAULT_TOOLBAR_NO_ELEVATION
									}
						}
			}
		}
	}

	override fun showContent(marketingCampaigns: List<MarketingCampaign>,
	                         organizationInfo: OrganizationInfo) {
		// Clearing before adding replaces the list, so repeated calls do not duplicate items. The
		// state view switches to content only after the adapter is filled.
		campaignAdapter.clear()
		campaignAdapter.addAll(marketingCampaigns)
		findViewById<StateViewGroup>(ViewIds.state_view).showContent()
	}

	override fun showEmpty() {
		// Only the state view changes, and any items already in the adapter stay as they are.
		findViewById<StateViewGroup>(ViewIds.state_view).showEmpty()
	}

	override fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign,
	                                             organizationInfo: OrganizationInfo) {
		// The launch is tagged with the PLACE source value so the campaign screen receives where
		// it was opened from.
		startActivity(
				Router.getMarketingCampaignScreenIntent(
						this,
						marketingCampaign,
						organizationInfo,
						Events.CampaignScreenSource.PLACE.value
				)
		)
	}

}
