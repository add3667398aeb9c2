/*
 * Shows a popup for one organization passed as a serializable extra: its logo, its name, buttons
 * for the check-in and ordering options it supports, and a pager of nearby places. A presenter
 * built from that organization drives the loading, stub and content states of the state view group
 * and pushes the organization and places to this view. Button clicks, retries and place switches
 * go back to the presenter. When the presenter supplies a result intent, the activity returns it
 * with RESULT_OK and finishes; close() finishes without a result.
 */
package com.redmadrobot.plazius.ui.activity.checkin_popup_orginfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import color.ColorConfig
import color.ColorLifecycleHelper
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.app.NearbyPlacesListItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.places.nearby.NearbyPlacesPager
import listeners.click
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.nearby.NearbyPlacesPresenter
import nearbyui.NearbyPlacesView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import app.rx.OrganizationLogoTarget
import extensions.setVisibleOrGone

class OrganizationInfoPopupCheckInActivity : BaseActivity(), NearbyPlacesView {

    @InjectPresenter
    lateinit var presenter: NearbyPlacesPresenter

    private val lifecycleHelper = ColorLifecycleHelper(ColorConfig.Fixed(R.color.black_87pc))
    override fun colorHelper() = lifecycleHelper

    /**
     * A missing extra yields null, and casting null to the non-null type throws, so the intent
     * must come from createIntent.
     */
    private val organization by lazy {
        intent.getSerializableExtra(KEY_ORGANIZATION) as OrganizationInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleHelper.attach(this)

        setContentView(R.layout.activity_check_in_popup_org_info)

        // Every button is wired here, before support is known; showOrganization later hides the
        // unsupported ones.
        findViewById<TextView>(R.id.org_info_checkin_rpk_button).click { presenter.onCheckInRpkClick() }
        findViewById<TextView>(R.id.org_info_checkin_table_button).click { presenter.onCheckInTableClick() }
        findViewById<TextView>(R.id.org_info_checkin_preorder_button).click { presenter.onPreorderClick() }
        findViewById<TextView>(R.id.org_info_checkin_delivery_button).click { presenter.onDeliveryClick() }
        findViewById<ImageView>(R.id.org_info_checkin_popup_close).setOnClickListener { presenter.onCloseClick() }

        // Retry button of the zero/stub state; the presenter reloads.
        findViewById<Button>(R.id.view_zero_text_view_action).click { presenter.onRetryClicked() }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleHelper.detach(this)
    }

    @ProvidePresenter
    fun createPresenter() = NearbyPlacesPresenter(organization)

    override fun showOrganization(organization: OrganizationInfo) {
        // Loads the logo as a bitmap into a custom target sized by the normal logo dimension; the
        // large place placeholder shows while loading and on failure.
        Glide.with(this)
                .load(organization.logoImageUrl?.value)
                .asBitmap()
                .placeholder(R.drawable.placeholder_place_large)
                .error(R.drawable.placeholder_place_large)
                .into(OrganizationLogoTarget(findViewById<ImageView>(R.id.org_info_checkin_organization_logo),
                        R.dimen.organization_logo_normal))

        findViewById<TextView>(R.id.org_info_checkin_organization_name).text = organization.name

        // Each option button is visible only when the organization supports it, otherwise GONE, so
        // hidden buttons take no space.
        findViewById<TextView>(R.id.org_info_checkin_rpk_button).setVisibleOrGone(organization.isCheckInWithRpkCodeSupported())
        findViewById<TextView>(R.id.org_info_checkin_table_button).setVisibleOrGone(organization.isCheckInTableSupported())
        findViewById<TextView>(R.id.org_info_checkin_preorder_button).setVisibleOrGone(organization.supportsPreorder())
        findViewById<TextView>(R.id.org_info_checkin_delivery_button).setVisibleOrGone(organization.supportsDelivery())
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(R.id.state_view_group).showLoading()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(R.id.state_view_group).showStub()
    }

    override fun showNearbyPlaces(places: List<NearbyPlacesListItem>) {
        // Tapping a page sends that item's place to the presenter; content is revealed only after
        // the pager has its places.
        findViewById<NearbyPlacesPager>(R.id.org_info_checkin_places_pager).showPlaces(places) { presenter.onSwitchPlaceClick(it.place) }
        findViewById<StateViewGroup>(R.id.state_view_group).showContent()
    }

    /**
     * Hands the presenter's intent back to the caller as an OK result before closing.
     */
    override fun finishWithResult(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun close() {
        finish()
    }

    companion object {

        private const val KEY_ORGANIZATION = "OrganizationInfoPopupCheckInActivity.key_organization"

        /**
         * Callers must start the activity with this intent so the organization extra is present.
         */
        fun createIntent(context: Context, organization: OrganizationInfo): Intent {
            return Intent(context, OrganizationInfoPopupCheckInActivity::class.java).apply {
                putExtra(KEY_ORGANIZATION, organization)
            }
        }
    }
}
