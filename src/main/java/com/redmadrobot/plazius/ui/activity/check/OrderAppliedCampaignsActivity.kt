/*
 * Shows the campaigns applied to an order, built entirely from OrderAppliedCampaignsParams passed
 * in the launch intent. While binding views it reports to OrganizationPromoPresenter whether the
 * promo screen opened with or without campaigns, fills a list through AppliedCampaignAdapter, and
 * shows each policy text only when present. The back button goes to the presenter, and its
 * reload() callback closes the screen.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.AppliedCampaignAdapter
import app.ids.ViewIds
import app.paymentresult.OrganizationPromoPresenter
import utils.ViewUtils
import app.validation.OrderAppliedCampaignsParams
import app.view2.ReloadableView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import ru.evnovel.client.R

class OrderAppliedCampaignsActivity : BaseActivity(), ReloadableView {

    @InjectPresenter
    lateinit var presenter: OrganizationPromoPresenter

    @ProvidePresenter
    fun createPresenter() = OrganizationPromoPresenter()

    /**
     * Resolved on first use in initViews; throws if the intent has no extras or the stored value
     * isn't OrderAppliedCampaignsParams, so launch through newIntent.
     */
    private val paramsLazy = lazy { intent.extras!![KEY_PARAMS] as OrderAppliedCampaignsParams }
    private val params by paramsLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_applied_campaigns)
        initViews()
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.order_applied_campaigns_title).text = params.title

        findViewById<RecyclerView>(ViewIds.order_applied_campaigns_list).apply {
            // An empty campaign list is tracked as a disabled promo and the list is hidden; since
            // initViews runs on every onCreate, the tracking repeats after recreation.
            if (params.campaigns.isEmpty()) {
                presenter.trackPromoDisabledOpen(
                    params.organizationInfo,
                    params.organizationName
                )
                ViewUtils.hide(this)
            } else {
                presenter.trackPromoEnabledOpen(
                    params.organizationInfo,
                    params.organizationName
                )
                layoutManager = LinearLayoutManager(context)
                adapter = AppliedCampaignAdapter(params.campaigns)
                ViewUtils.show(this)
            }
        }
        findViewById<ImageView>(ViewIds.order_applied_campaigns_back).setOnClickListener(this::onBackClick)
        bindPolicyText(findViewById(ViewIds.order_applied_campaigns_organization_policy), params.organizationPolicy)
        bindPolicyText(findViewById(ViewIds.order_applied_campaigns_policy), params.policy)
        bindPolicyText(findViewById(ViewIds.order_available_campaigns), params.availableCampaignsPolicy)
    }

    /**
     * Back is routed through presenter.onPromoInfoClicked; the screen closes only when the
     * presenter calls reload().
     */
    private fun onBackClick(view: View) {
        presenter.onPromoInfoClicked()
    }

    private fun bindPolicyText(textView: TextView, text: String?) {
        textView.text = text
        // Only null hides the view; an empty string keeps it visible with no text.
        ViewUtils.setVisible(textView, text != null)
    }

    override fun reload() {
        finish()
    }

    companion object {

        private const val KEY_PARAMS = "OrderAppliedCampaignsActivity.key_params"

        fun newIntent(context: Context, params: OrderAppliedCampaignsParams): Intent {
            return Intent(context, OrderAppliedCampaignsActivity::class.java)
                .putExtra(KEY_PARAMS, params)
        }
    }
}
