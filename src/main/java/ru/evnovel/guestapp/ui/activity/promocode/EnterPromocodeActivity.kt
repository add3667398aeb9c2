/*
 * A user types a promo code for a place here and submits it through EnterPromocodePresenter. Place
 * info and optional place, campaign and order ids travel in the intent and are read back in
 * providePresenter. Close, text and submit events reach the presenter through RxBinding streams,
 * and the clicks are throttled. The presenter drives the view by loading the logo, toggling
 * progress, opening the campaign list or the error stub, and finally calling leaveScreen, which
 * sets the caller's result. A return from the campaign list is reported back to the presenter.
 */
package ru.evnovel.guestapp.ui.activity.promocode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_enter_promocode.*
import com.bumptech.glide.Glide
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.promocode.EnterPromocodePresenter
import ru.evnovel.guestapp.presentation.view.promocode.EnterPromocodeView
import app.rx.OrganizationLogoTarget
import utils.putListExtra
import extensions.setVisible

class EnterPromocodeActivity : BaseActivity(), EnterPromocodeView {

    companion object {

        private const val TAG = "EnterPromocodeActivity"

        const val REQUEST_CODE = 123
        /**
         * RESULT_DATA keys the list of activated campaign ids in the result intent that
         * leaveScreen builds.
         */
        const val RESULT_DATA = "$TAG.key_result_data"
        /**
         * Milliseconds for throttleFirst: once a click passes, further clicks within 400 ms are
         * dropped, so a quick double tap triggers only one call.
         */
        private const val THROTTLE_DURATION = 400L

        private const val KEY_BUNDLE_PLACE_INFO = "$TAG.key_bundle_place_info"
        private const val KEY_BUNDLE_PLACE_ID = "$TAG.key_bundle_place_id"
        private const val KEY_BUNDLE_CAMPAIGN_ID = "$TAG.key_bundle_campaign_id"
        private const val KEY_BUNDLE_ORDER_ID = "$TAG.key_bundle_order_id"

        fun getIntent(
            context: Context,
            placeInfo: PromocodeCampaignPlaceInfo = PromocodeCampaignPlaceInfo(name = "", logoUrl = null),
            placeId: String? = null,
            campaignId: String? = null,
            orderId: String? = null
        ): Intent {
            return Intent(context, EnterPromocodeActivity::class.java)
                .apply {
                    putExtra(KEY_BUNDLE_PLACE_INFO, placeInfo)
                    // Null ids are not put at all, so providePresenter's getSerializableExtra
                    // finds nothing and as? yields null; placeInfo defaults to an empty name and
                    // no logo.
                    placeId?.let { putExtra(KEY_BUNDLE_PLACE_ID, placeId) }
                    campaignId?.let { putExtra(KEY_BUNDLE_CAMPAIGN_ID, campaignId) }
                    orderId?.let { putExtra(KEY_BUNDLE_ORDER_ID, orderId) }
                }
        }
    }

    @InjectPresenter
    internal lateinit var presenter: EnterPromocodePresenter

    @ProvidePresenter
    fun providePresenter(): EnterPromocodePresenter {
        // placeInfo uses a hard cast, which holds because getIntent always puts that extra.
        return EnterPromocodePresenter(
            placeInfo = intent.getSerializableExtra(KEY_BUNDLE_PLACE_INFO) as PromocodeCampaignPlaceInfo,
            placeId = intent.getSerializableExtra(KEY_BUNDLE_PLACE_ID) as? String,
            campaignId = intent.getSerializableExtra(KEY_BUNDLE_CAMPAIGN_ID) as? String,
            orderId = intent.getSerializableExtra(KEY_BUNDLE_ORDER_ID) as? String
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_promocode)
        initViews()
    }

    override fun onBackPressed() {
        // System back is routed to the presenter like the toolbar close icon, so the screen
        // finishes only through leaveScreen.
        presenter.onCloseClicked()
    }

    @SuppressLint("CheckResult")
    fun initViews() {
        safeSubscribe {
            toolbar_left_icon.clicks()
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe { presenter.onCloseClicked() }
        }

        safeSubscribe {
            enter_promocode_input.afterTextChangeEvents()
                .subscribe { enter_promocode_button.isEnabled = !(it.editable().isNullOrBlank()) }
        }

        safeSubscribe {
            enter_promocode_button.clicks()
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe { presenter.onSubmitClicked(enter_promocode_input.text.toString()) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 is the one used in switchToPromocodeCampaignsScreen. The result code and
        // data are not inspected, and the presenter always receives an empty list.
        if (requestCode == 5) {
            presenter.onReturnedFromCampaignsListScreen(emptyList())
        }
    }

    // view implementation

    override fun setContentInfo(placeInfo: PromocodeCampaignPlaceInfo) {
        // A null logo URL is passed as an empty string; the placeholder and the error image are
        // the same drawable.
        Glide.with(this)
            .load(placeInfo.logoUrl ?: "")
            .asBitmap()
            .error(R.drawable.placeholder_place_large)
            .placeholder(R.drawable.placeholder_place_large)
            .dontAnimate()
            .into(OrganizationLogoTarget(
                view = enter_promocode_place_logo,
                sizeRes = R.dimen.organization_logo_normal))
    }

    override fun switchToPromocodeCampaignsScreen(promocode: String, campaigns: List<PromocodeCampaign>) {
        // Started for a result with request code 5, which onActivityResult handles.
        startActivityForResult(PromocodeCampaignsActivity.getIntent(this, promocode, campaigns), 5)
    }

    override fun switchToPromocodeErrorStubScreen(promocode: String, errorMessage: String) {
        // Started without a result request, and this screen is not finished, so it stays beneath
        // the stub.
        startActivity(EnterPromocodeStubActivity.getIntent(this, promocode, errorMessage))
    }

    override fun toggleLoadingState(isLoading: Boolean) {
        enter_promocode_progress.setVisible(isLoading)
    }

    override fun leaveScreen(activatedPromocodeCampaignIdList: List<String>) {
        // An empty list ends with RESULT_CANCELED and no data. Otherwise the ids are
        // returned with RESULT_OK.
        if (activatedPromocodeCampaignIdList.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val resultData = Intent()
            // For example, two activated campaigns give RESULT_OK with a two-element list under
            // RESULT_DATA.
            resultData.putListExtra(RESULT_DATA, activatedPromocodeCampaignIdList)
            setResult(Activity.RESULT_OK, resultData)
        }
        // setResult comes before finish so the caller's onActivityResult receives this result.
        finish()
    }

    override fun showErrorSnack(errorMessage: String) {
        showSnack(this, errorMessage)
    }

}
