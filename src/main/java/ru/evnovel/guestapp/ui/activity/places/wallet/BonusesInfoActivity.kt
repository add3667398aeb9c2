/*
 * Shows an organization's bonus balances, one regular balance and any promo coupons, through the
 * BonusesInfoView callbacks that BonusesInfoPresenter drives. The organization id arrives as an
 * intent extra and is read when the presenter is created. A single StateViewGroup switches between
 * loading, stub and content. showData rebuilds the bonus list from scratch, then appends a help
 * section that starts collapsed. Taps on the help toggle, a coupon's help icon and the retry
 * button go to the presenter. toggleHelpVisibility animates the help section open or shut and
 * swaps the toggle's arrow.
 */
package ru.evnovel.guestapp.ui.activity.places.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.ids.ViewIds

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView

import org.joda.time.DateTime

import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import app.rx.collapse
import extensions.setVisible

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.places.wallet.BonusesInfoPresenter
import ru.evnovel.guestapp.presentation.presenter.places.wallet.PromoBonusInfo
import ru.evnovel.guestapp.presentation.view.places.wallet.BonusesInfoView
import ru.evnovel.guestapp.ui.view.StateViewGroup

import animation.ViewAnimator

import clicks.bind

class BonusesInfoActivity : BaseActivity(), BonusesInfoView {

    companion object {
        private const val TAG = "BonusesInfoActivity"
        private const val KEY_BUNDLE_ORGANIZATION_ID = "BonusesInfoActivity.bundle_organization_id"


        fun getIntent(context: Context, organizationId: String): Intent {
            return Intent(context, BonusesInfoActivity::class.java).apply {
                putExtra(KEY_BUNDLE_ORGANIZATION_ID, organizationId)
            }
        }
    }

    @InjectPresenter
    internal lateinit var presenter: BonusesInfoPresenter

    @ProvidePresenter
    fun providePresenter(): BonusesInfoPresenter {
        // The !! throws if the activity was started with no extras at all. The cast throws if the
        // id is missing or is not a String.
        val bundle = intent.extras!!
        val organizationId = bundle.get(KEY_BUNDLE_ORGANIZATION_ID) as String
        return BonusesInfoPresenter(organizationId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonuses_info)

        initToolbar()

        // The retry button is wired once, here, rather than on each state change.
        findViewById<Button>(ViewIds.zeroActionButton).bind {
            presenter.onRetryClicked()
        }
    }

    private fun initToolbar() {
        findViewById<TextView>(ViewIds.toolbarTitle).setText(R.string.bonuses_info_title)
        findViewById<RippleImageView>(ViewIds.toolbarLeftIcon).apply {
            setVisible()
            setOnClickListener { onBackPressed() }
        }
    }

    /**
     * A null coupon list is treated as empty. Rows are added in a fixed order: the regular balance
     * first, then the coupons in list order, then the help view last.
     */
    override fun showData(regularBalance: Int, coupons: List<PromoBonusInfo>?) {
        (findViewById<View>(ViewIds.bonusesContainer) as LinearLayout).run {
            // Clearing first keeps repeated calls from stacking duplicate rows.
            removeAllViews()
        
            addView(getRegularBonusView(this, regularBalance))

            // A coupon flagged isExpiresSoon gets the orange fire icon; every other coupon gets
            // the plain one.
            coupons.orEmpty().forEach { coupon ->
                addView(getPromoBonusView(
                    this,
                    coupon.description,
                    coupon.balance,
                    coupon.expireDate,
                    if (coupon.isExpiresSoon) R.drawable.ic_bonuses_fire_orange else R.drawable.ic_bonuses_fire
                ))
            }

            // The help layout is inflated straight into the container. That is why helpContainer
            // can be found only after this call, and why it is reset to collapsed on every
            // showData.
            addHelpView(this)
            this@BonusesInfoActivity.findViewById<LinearLayout>(ViewIds.helpContainer).collapse()

            // The listener is attached again on each call, because the help view is new each time.
            this@BonusesInfoActivity.findViewById<AppCompatTextView>(ViewIds.helpToggle).setOnClickListener {
                presenter.onHelpClicked()
            }
        }

        // Content is revealed only after every row has been added.
        findViewById<StateViewGroup>(ViewIds.stateView).showContent()
    }

    /**
     * true shows the collapse arrow and expands the help container; false changes the arrow and
     * collapses the container.
     */
    override fun toggleHelpVisibility(visible: Boolean) {
        if (visible) {
            findViewById<AppCompatTextView>(ViewIds.helpToggle)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.ic_arrow_collapse),
                    null
                )
            ViewAnimator.animateExpand(findViewById<LinearLayout>(ViewIds.helpContainer))
        } else {
            findViewById<AppCompatTextView>(ViewIds.helpToggle)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(2131231040),
                    null
                )
            ViewAnimator.animateCollapse(findViewById<LinearLayout>(ViewIds.helpContainer))
        }

    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.stateView).showLoading()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.stateView).showStub()
    }

    private fun getRegularBonusView(root: ViewGroup, balance: Int): View {
        // Inflated with attachToRoot false, so root only supplies layout params, and the caller
        // adds the returned view with addView.
        val view = layoutInflater.inflate(R.layout.view_bonuses_info_regular, root, false).apply {
            findViewById<TextView>(ViewIds.bonusAmount).text =
                getString(
                    R.string.bonuses_info_regular_amount,
                    PriceFormatter.format(balance, CurrentCurrencyProvider.currentCurrency())
                )
        }

        return view
    }

    private fun getPromoBonusView(
        root: ViewGroup,
        description: String,
        balance: Int,
        expireDate: DateTime?,
        @DrawableRes iconId: Int
    ): View {
        // Inside apply, findViewById runs on the inflated row, so the ids resolve within that row
        // rather than in the activity layout.
        val view = layoutInflater.inflate(R.layout.view_bonuses_info_promo, root, false).apply {
            findViewById<TextView>(ViewIds.bonusAmount).text =
                getString(
                    R.string.bonuses_info_promo_amount,
                    PriceFormatter.format(balance, CurrentCurrencyProvider.currentCurrency())
                )

            findViewById<TextView>(ViewIds.bonusDescription).text = description

            // A null expireDate leaves the text empty. Otherwise the formatted date (two-digit day
            // and month and a four-digit year, joined by dots) is inserted into the expiry string.
            findViewById<TextView>(ViewIds.bonusExpireDate).text =
                if (expireDate == null) "" else getString(
                    R.string.bonuses_info_promo_expire,
                    formatDate(expireDate)
                ) ?: ""

            findViewById<ImageView>(ViewIds.bonusIcon).setImageResource(iconId)

            // Each coupon's help icon sends the same onHelpExpand call and carries no coupon data.
            findViewById<AppCompatImageView>(ViewIds.bonusHelpIcon).setOnClickListener {
                presenter.onHelpExpand()
            }
        }

        return view
    }

    private fun addHelpView(root: ViewGroup): View {
        // Because attachToRoot is true, the call returns root itself rather than the inflated help
        // layout.
        return layoutInflater.inflate(
            R.layout.view_bonuses_info_help,
            root,
            true
        )
    }

    private fun formatDate(date: DateTime): CharSequence {
        // toDate keeps the instant, and DateFormat renders it in the device's default time zone.
        return DateFormat.format("dd.MM.yyyy", date.toDate())
    }
}
