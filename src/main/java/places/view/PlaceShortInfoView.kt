/*
 * A map card for one organization. The constructor fills the title, subtitle and preorder/delivery
 * buttons from the organization, and each click is forwarded to the injected presenter. As the
 * CheckInView, the card takes the presenter's callbacks, which either update its text views or
 * start another activity. bindPresenter sets up the MVP delegate and binds the organization, so
 * clicks need that done first. A downward fling is reported through onFlingOccurred.
 */
package places.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import app.checkin2.CheckInView
import app.checkin3.createCheckInIntent
import app.rx.DistanceFormatter
import extensions.setVisible
import app.ui.mvp.MvpCardView
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import kotlin.math.abs
import placeinfo.PlaceShortInfoPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.ui.activity.places.weborder.WebOrderActivity

class PlaceShortInfoView(
    context: Context,
    private val organization: OrganizationMapInfo
) : MvpCardView(context), CheckInView {

    /**
     * Moxy fills this lateinit field, and reading it before injection throws
     * UninitializedPropertyAccessException, so each click handler depends on it.
     */
    @InjectPresenter internal lateinit var localPlaceShortInfoViewPresenter: PlaceShortInfoPresenter

    /**
     * Called from the fling check below; when it is null, a qualifying fling is still consumed but
     * nothing else happens.
     */
    var onFlingOccurred: (() -> Unit)? = null
    /**
     * Converted to Float so it compares directly with the velocities, in pixels per second, that
     * onFling receives.
     */
    private val flingMinVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    /**
     * Created during property initialization, before init runs; the listener reads
     * flingMinVelocity and onFlingOccurred only when a fling arrives.
     */
    private val gestureDetector = getGestureDetector()

    init {
        // The layout is inflated with this card as root, so the findViewById calls that follow
        // resolve its children.
        inflate(context, R.layout.view_place_short_info_with_check_in, this)
        findViewById<ConstraintLayout>(ViewIds.place_short_info_with_check_in_container).setOnClickListener(this::onCardClick)
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_title).text = organization.name
        // Starts as the name; showTitle and showDistance later overwrite this same view.
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_subtitle).text = organization.name
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_preorder).apply {
            setVisible(organization.supportsPreorder())
            setOnClickListener(this@PlaceShortInfoView::onPreorderClick)
        }
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_delivery).apply {
            setVisible(organization.supportsDelivery())
            setOnClickListener(this@PlaceShortInfoView::onDeliveryClick)
        }
        findViewById<TextView>(ViewIds.place_short_info_with_check_in).setOnClickListener(this::onCheckInClick)
        // The card fills its parent in both dimensions.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // With clipping off, children may draw outside the card's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    private fun onCardClick(view: View) {
        localPlaceShortInfoViewPresenter.showOrganizationDetails(organization)
    }

    private fun onPreorderClick(view: View) {
        localPlaceShortInfoViewPresenter.openMenu(organization)
    }

    private fun onDeliveryClick(view: View) {
        localPlaceShortInfoViewPresenter.showOrganizationId(organization)
    }

    private fun onCheckInClick(view: View) {
        localPlaceShortInfoViewPresenter.showCheckInPlaceInfo(organization)
    }

    /**
     * The coordinates' string form serves as the delegate tag; the organization is bound to the
     * presenter only after the delegate is initialized.
     */
    fun bindPresenter(mvpDelegate: MvpDelegate<*>) {
        initMvpDelegate(mvpDelegate, organization.coordinates.toString())
        localPlaceShortInfoViewPresenter.bindOrganization(organization)
    }

    /**
     * Presenter callback that writes the address into the subtitle view, passing the empty-address
     * case to setVisible.
     */
    override fun showTitle(address: String) {
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_subtitle).apply {
            setVisible(address.isNotEmpty())
            text = address
        }
    }

    override fun showSubtitle(guid: String) {
        context.startActivity(OrganizationInfoActivity.createIntent(context, guid))
    }

    /**
     * Distances of zero or below are passed to setVisible as false, though the formatted text is
     * still set.
     */
    override fun showDistance(distanceInMeters: Double) {
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_subtitle).apply {
            setVisible(distanceInMeters > 0)
            text = DistanceFormatter.format(distanceInMeters, context)
        }
    }

    /**
     * Opens the web order screen with the DELIVERY type; showMessage below opens it without a
     * type.
     */
    override fun showHint(guid: String) {
        context.startActivity(WebOrderActivity.getIntent(context, guid, WebOrderType.DELIVERY))
    }

    override fun showMessage(guid: String) {
        context.startActivity(WebOrderActivity.getIntent(context, guid))
    }

    override fun showCheckInInfo(checkInPlaceInfo: OrganizationCheckInInfo) {
        context.startActivity(createCheckInIntent(context, checkInPlaceInfo))
    }

    /**
     * The check-in button state is true only when loading is true and check-in tables are
     * supported. Example: with no preorder or delivery and the state false, both text views get 2
     * lines; if any of the three is true, they get 1.
     */
    override fun setLoading(loading: Boolean) {
        val checkInButtonVisibility = loading && organization.isCheckInTableSupported
        findViewById<TextView>(ViewIds.place_short_info_with_check_in).setVisible(checkInButtonVisibility)
        val maxLines = when {
            organization.supportsPreorder() || organization.supportsDelivery() || checkInButtonVisibility -> 1
            else -> 2
        }
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_title).maxLines = maxLines
        findViewById<TextView>(ViewIds.place_short_info_with_check_in_subtitle).maxLines = maxLines
    }

    /**
     * Every event goes to the detector and true is returned, so this view keeps receiving the rest
     * of each gesture after ACTION_DOWN.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return true
    }

    // Reports a mostly vertical downward fling that is faster than the system minimum.
    private fun getGestureDetector(): GestureDetector {
        return GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Positive velocityY means downward. Example with a minimum of 150: (vx -400, vy
                // 1500) passes; (vx 500, vy 300) fails as mostly horizontal; vy -1500 fails as
                // upward.
                if (velocityY > 0 && velocityY > abs(velocityX) && velocityY > flingMinVelocity) {
                    onFlingOccurred?.invoke()
                    return true
                }
                // Non-matching flings fall back to the default listener result.
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

}
