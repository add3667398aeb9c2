/*
 * Shows a read-only about screen for one organization taken from the launching intent. On creation
 * it fills the layout in a fixed order: toolbar, supported features, working hours and website,
 * description, detail groups, then social networks. Sections whose data is null or empty are
 * hidden. Website clicks go to the injected presenter, while social links are opened directly from
 * the activity, and failures to open a link end up as a snackbar through showError.
 */
package com.redmadrobot.plazius.ui.activity.places.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.evnovel.model.app.SocialNetworkType
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView

import app.rx.ActivityNavigator
import extensions.getDrawableCompat
import app.rx.hide
import extensions.setVisible
import extensions.show
import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter
import app.places.SitePresenter
import ui.exit.view.ExitView

import ru.evnovel.client.R

class OrganizationAboutActivity : BaseActivity(), ExitView {

    companion object {

        private const val EXTRA_ORGANIZATION = "OrganizationAboutActivity.organization"

        /**
         * This is the way to start the screen with the extra that organizationLazy reads;
         * OrganizationInfo must be a type that Intent.putExtra accepts.
         */
        fun createIntent(context: Context, organizationInfo: OrganizationInfo): Intent {
            val intent = Intent(context, OrganizationAboutActivity::class.java)
            intent.putExtra(EXTRA_ORGANIZATION, organizationInfo)
            return intent
        }

    }

    @InjectPresenter
    lateinit var presenter: SitePresenter

    // The organization is passed in the intent built by createIntent
    private val organizationLazy = lazy {
        // Runs on first access, which is in bindSupportFeatures during onCreate; a missing extras
        // bundle or a missing or differently typed extra makes this throw and the screen fails to
        // open.
        intent.extras!!.get(EXTRA_ORGANIZATION) as OrganizationInfo
    }

    /**
     * Every bind step reads through this delegate, so the extra is decoded once and all sections
     * share one instance.
     */
    private val organizationInfo by organizationLazy

    /**
     * Records the visit with the presenter before opening; the URL is normalized and parsed, and
     * the trailing lambda shows the cannot-open-website text as a snackbar.
     */
    override fun showMessage(url: String) {
        presenter.trackSiteOpened(organizationInfo)
        val uri = Uri.parse(ActivityNavigator.normalizeUrl(url))
        ActivityNavigator.openUri(this, uri) {
            showError(getString(R.string.error_cannot_open_website))
        }
    }


    /**
     * setContentView must run before the bind steps, because each one looks up views in this
     * layout and would get null otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_about_layout)
        initToolbar()
        bindSupportFeatures()
        bindWorkingHours()
        bindDescription()
        bindDetailInfo()
        bindSocialNetworks()
    }

    override fun showError(message: String) {
        showSnackbar(message)
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(ViewIds.activity_organization_about_layout_toolbar)
        val backButton = toolbar.findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
        backButton.show()
        backButton.setOnClickListener { handleBackClick(it) }
    }

    private fun bindSupportFeatures() {
        // Receives one inflated TextView per kept feature, in the order of supportedFeatures.
        val container = findViewById<GridLayout>(ViewIds.activity_organization_about_layout_support_features)
        val inflater = LayoutInflater.from(this)
        // Only these features are shown on the about screen
        val supportFeatures = organizationInfo
                .supportedFeatures
                .filter {
                    // For features [MOBILE_PAYMENT_CARD, some other code, LOYALTY_EVNOVEL] two
                    // items are added; a repeated code is kept and produces a repeated item.
                    it == OrganizationFeatureCode.MOBILE_PAYMENT_CARD ||
                            it == OrganizationFeatureCode.MOBILE_PAYMENT_CARD_TIPS ||
                            it == OrganizationFeatureCode.LOYALTY_EVNOVEL
                }
        supportFeatures.forEach {
            val layoutRes = R.layout.activity_organization_about_layout_support_feature_item
            val view = inflater.inflate(layoutRes, container, false) as TextView
            // The filter above leaves only the three named codes, so the else branch is never
            // taken here; it only makes the when expression exhaustive over
            // OrganizationFeatureCode.
            val (iconDrawable, textMessage) = when (it) {
                OrganizationFeatureCode.MOBILE_PAYMENT_CARD ->
                    Pair(
                            this.getDrawableCompat(R.drawable.ic_organization_support_card),
                            getString(R.string.organization_about_feature_payment_card)
                    )
                OrganizationFeatureCode.MOBILE_PAYMENT_CARD_TIPS ->
                    Pair(
                            this.getDrawableCompat(R.drawable.ic_organization_support_tips),
                            getString(R.string.organization_about_feature_payment_cash)
                    )
                OrganizationFeatureCode.LOYALTY_EVNOVEL ->
                    Pair(
                            this.getDrawableCompat(R.drawable.ic_organization_support_tips),
                            getString(R.string.organization_about_feature_loyalty)
                    )
                else -> Pair(
                        this.getDrawableCompat(R.drawable.ic_organization_support_tips),
                        getString(R.string.organization_about_feature_loyalty)
                )
            }
            // Puts the icon at the left edge at its intrinsic size, with no drawables on the other
            // sides.
            view.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
            view.text = textMessage
            container.addView(view)
        }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    private fun bindDescription() {
        // Only a null description hides the view; an empty string is still set and the view stays
        // visible.
        organizationInfo.description?.let {
            findViewById<TextView>(ViewIds.activity_organization_about_layout_description).text = it
        } ?: hideDescription()
    }

    private fun hideDescription() {
        findViewById<TextView>(ViewIds.activity_organization_about_layout_description).hide()
    }

    private fun bindDetailInfo() {
        // Each group shows only when its list is non-null and non-empty; a null detailInfo hides
        // all three groups.
        findViewById<Group>(ViewIds.activity_organization_about_layout_type_group).setVisible(organizationInfo.detailInfo?.type?.isNotEmpty()
                ?: false)
        findViewById<Group>(ViewIds.activity_organization_about_layout_kitchen_group).setVisible(organizationInfo.detailInfo?.kitchen?.isNotEmpty()
                ?: false)
        findViewById<Group>(ViewIds.activity_organization_about_layout_child_group).setVisible(organizationInfo.detailInfo?.child?.isNotEmpty()
                ?: false)

        // joinToString uses ", " by default, so ["Cafe", "Bar"] becomes "Cafe, Bar"; a null list
        // sets null text on a view whose group is already hidden.
        findViewById<TextView>(ViewIds.activity_organization_about_layout_type).text = organizationInfo.detailInfo?.type?.joinToString()
        findViewById<TextView>(ViewIds.activity_organization_about_layout_kitchen).text = organizationInfo.detailInfo?.kitchen?.joinToString()
        findViewById<TextView>(ViewIds.activity_organization_about_layout_child).text = organizationInfo.detailInfo?.child?.joinToString()
    }

    private fun bindWorkingHours() {
        val workingHours = organizationInfo.formattedWorkingHours
        // Entries go one per line, so two entries give two lines; an empty list gives empty text
        // and the group is hidden on the next line.
        findViewById<TextView>(ViewIds.activity_organization_about_work_hours).text = workingHours.joinToString("\n")
        findViewById<Group>(ViewIds.activity_organization_about_work_hours_group).setVisible(workingHours.isNotEmpty())
        val siteUrl = organizationInfo.website
        // Without a website the whole site group is hidden; with one, the raw value is shown and a
        // tap goes through the presenter.
        if (siteUrl != null) {
            findViewById<TextView>(ViewIds.activity_organization_about_layout_site_url).text = siteUrl.value
            findViewById<TextView>(ViewIds.activity_organization_about_layout_site_url).setOnClickListener { openWebsite(siteUrl, it) }
        } else {
            hideSiteUrlGroup()
        }
    }

    private fun bindSocialNetworks() {
        // Returns when the list is null or empty: null?.isEmpty() is null, and null != false is
        // true. Past this check the list is known to be non-null, so forEach below needs no safe
        // call.
        if (organizationInfo.socialNetworks?.isEmpty() != false) {
            return
        }

        val container = findViewById<LinearLayout>(ViewIds.activity_organization_about_layout_social_networks)
        organizationInfo.socialNetworks.forEach { socialNetwork ->
            val view = LayoutInflater.from(this).inflate(R.layout.layout_organization_about_social_item, container, false) as LinearLayout
            // The when covers all four SocialNetworkType values and has no else branch.
            val socialNetworkMessage = when (socialNetwork.type) {
                SocialNetworkType.FB -> getString(R.string.organization_about_social_fb)
                SocialNetworkType.VK -> getString(R.string.organization_about_social_vk)
                SocialNetworkType.INSTAGRAM -> getString(R.string.organization_about_social_instagram)
                SocialNetworkType.OK -> getString(R.string.organization_about_social_ok)
            }
            view.findViewById<TextView>(ViewIds.layout_organization_about_social_item_title).text = socialNetworkMessage
            // Each URL is normalized and parsed once while binding, and the click listener reuses
            // that parsed Uri.
            val url = Uri.parse(ActivityNavigator.normalizeUrl(socialNetwork.url))
            view.setOnClickListener { openSocialNetwork(url, it) }
            container.addView(view)
        }
    }

    /**
     * Opens the link without tracking, unlike showMessage, and shows the same cannot-open-website
     * text if it fails.
     */
    private fun openSocialNetwork(uri: Uri, view: View) {
        ActivityNavigator.openUri(this, uri) {
            showError(getString(R.string.error_cannot_open_website))
        }
    }

    private fun openWebsite(uri: Url, view: View) {
        // Passes the URL value to the presenter unnormalized, unlike the social links, which are
        // normalized in this activity.
        presenter.openUrl(uri.value)
    }

    private fun hideSiteUrlGroup() {
        // Hides the whole site group, so the link and any views grouped with it disappear
        // together.
        findViewById<Group>(ViewIds.activity_organization_about_layout_site_url_group).hide()
    }


}
