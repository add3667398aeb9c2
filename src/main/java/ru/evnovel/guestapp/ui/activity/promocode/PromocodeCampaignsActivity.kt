/*
 * Lists the campaigns that an entered promocode can unlock and lets the user open or activate each
 * one. getIntent packs the promocode, the campaign list and an optional order id into extras, and
 * providePresenter reads them back to build the presenter. The activity implements the view
 * callbacks that presenter drives: list diffs, the title, errors, notifications, navigation and
 * closing. Card taps and the close icon are forwarded to the presenter. Opening a campaign starts
 * the marketing campaign screen for a result, and coming back from it is reported to the
 * presenter.
 */
package ru.evnovel.guestapp.ui.activity.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.getList
import app.rx.putList
import com.jakewharton.rxbinding2.view.clicks
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import java.util.concurrent.TimeUnit
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.promocode.PromocodeCampaignsPresenter
import ru.evnovel.guestapp.presentation.view.promocode.PromocodeCampaignsView
import ru.evnovel.guestapp.ui.activity.marketing_campaign.MarketingCampaignActivity
import ru.evnovel.guestapp.ui.adapters.profile.promocode.PromocodeCampaignBigCardDelegate
import ru.evnovel.guestapp.ui.decorator.feed.BaseListItemDecorator

class PromocodeCampaignsActivity : BaseActivity(), PromocodeCampaignsView {

    companion object {
        private const val TAG = "EnterPromocodeActivity"

        private const val KEY_BUNDLE_PROMOCODE = "$TAG.key_bundle_promocode"
        private const val KEY_BUNDLE_CAMPAIGNS_LIST = "$TAG.key_bundle_campaigns_list"
        private const val KEY_BUNDLE_ORDER_ID = "$TAG.key_bundle_order_id"

        const val REQUEST_CODE = 5

        fun getIntent(
            context: Context,
            promocode: String,
            campaigns: List<PromocodeCampaign>,
            orderId: String? = null
        ): Intent {
            return Intent(context, PromocodeCampaignsActivity::class.java).apply {
                putExtra(KEY_BUNDLE_PROMOCODE, promocode)
                putList(KEY_BUNDLE_CAMPAIGNS_LIST, campaigns)
                // The order id extra is written only when non-null; on read, getSerializableExtra
                // returns null for the absent key and the cast to String? keeps that null.
                orderId?.let {
                    putExtra(KEY_BUNDLE_ORDER_ID, it)
                }
            }
        }

        /**
         * Window in milliseconds used by throttleFirst: after a close click is let through,
         * further clicks within the next 400 ms are dropped, so onCloseClicked is not fired
         * repeatedly by fast taps.
         */
        private const val THROTTLE_DURATION = 400L
    }

    /**
     * The adapter of this screen's list; initViews sets it.
     */
    private var listAdapter: DelegationAdapter<DisplayableItem> =
        DelegationAdapter()

    /**
     * Created through providePresenter, so it is built from this activity's intent extras.
     */
    @InjectPresenter
    internal lateinit var presenter: PromocodeCampaignsPresenter

    @ProvidePresenter
    fun providePresenter(): PromocodeCampaignsPresenter {
        // The non-null assertion throws if the promocode extra is absent; getIntent always puts
        // it, so intents built there satisfy this.
        val promocode = intent.getStringExtra(KEY_BUNDLE_PROMOCODE)!!
        val campaigns =
            intent.getList<PromocodeCampaign>(KEY_BUNDLE_CAMPAIGNS_LIST)
        val orderId = intent.getSerializableExtra(KEY_BUNDLE_ORDER_ID) as String?

        return PromocodeCampaignsPresenter(promocode, campaigns, orderId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promocode_campaigns)

        initViews()
    }

    fun initViews() {
        safeSubscribe {
            findViewById<ImageView>(ViewIds.toolbar_left_icon).clicks().throttleFirst(
                THROTTLE_DURATION,
                TimeUnit.MILLISECONDS
            ).subscribe { presenter.onCloseClicked() }
        }

        findViewById<RecyclerView>(ViewIds.promocode_campaigns_list).apply {
            // Inside apply, this is the new adapter, so also stores the adapter attached to the
            // list into listAdapter, replacing the initial instance the field held.
            // updateCampaignsList relies on this to update the list that is on screen.
            adapter = DelegationAdapter<DisplayableItem>().apply {
                addDelegates(
                    PromocodeCampaignBigCardDelegate(
                        presenter::onCampaignClicked,
                        presenter::onActivateCampaignClicked
                    )
                ).also { listAdapter = this }
            }
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(BaseListItemDecorator())
        }
    }

    override fun showError(errorMessage: String) {
        showErrorMessage(this, errorMessage)
    }

    override fun updateCampaignsList(diff: AdapterData<List<DisplayableItem>>) {
        // Updates that carry no diff result are ignored, so the list only changes when a computed
        // diff accompanies the new items.
        diff.diffResult?.let {
            listAdapter.set(diff.items, it)
        }
    }

    override fun initPromocodeTitle(promocode: String) {
        // The promocode is substituted into the title template with String.format.
        findViewById<TextView>(ViewIds.promocode_campaigns_title).text =
            String.format(getString(R.string.promocode_campaigns_title_template), promocode)
    }

    override fun showCampaignActivatedNotification() {
        showNotification(
            this,
            R.string.campaign_promocode_activated_message_title,
            R.string.campaign_promocode_activated_message_hint
        )
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        promocode: String,
        orderId: String?
    ) {
        // The promocode and optional order id are passed on, with the source reported as OTHER.
        val intent = MarketingCampaignActivity.newIntent(
            this,
            marketingCampaign,
            organizationInfo,
            Events.CampaignScreenSource.OTHER.value,
            promocode,
            orderId
        )
        // Request code of the marketing campaign screen
        startActivityForResult(intent, 9)
    }

    override fun leaveScreen() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked: the presenter is notified for any result code,
        // including a cancelled one, and data is ignored.
        if (requestCode == 9) {
            presenter.onReturnedFromCampaignScreen()
        }
    }
}
