/*
 * Shows a single coupon in a bottom-sheet screen. getIntent wraps the Coupon in a parcelable
 * CouponScreenData extra. The injector reads that extra back, builds the coupon component from it,
 * and injects the presenter, which Moxy obtains through providePresenter. The presenter then
 * pushes the title, expiration dates and usage text into the view through showCoupon. The single
 * button asks the presenter to switch to the coupon's places.
 */
package ru.evnovel.guestapp.ui.features.coupon

import android.content.Context
import android.content.Intent
import android.view.View
import app.component.ComponentControllerImpl
import kotlinx.android.synthetic.main.activity_coupon.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import javax.inject.Inject
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

class CouponActivity : BottomSheetActivity(), CouponView {

    companion object {
        private const val TAG = "CouponActivity"
        private const val KEY_SCREEN_DATA = "CouponActivity.key_screen_data"

        fun getIntent(context: Context, coupon: Coupon): Intent =
            Intent(context, CouponActivity::class.java).apply {
                putExtra(KEY_SCREEN_DATA, CouponScreenData(coupon))
            }
    }

    @Inject
    @InjectPresenter
    internal lateinit var presenter: CouponPresenter

    override val contentViewId: Int = R.layout.activity_coupon

    /**
     * The extra must have been put by getIntent; otherwise `!!` throws a NullPointerException. The
     * cast throws if the controller is any other ComponentController implementation.
     */
    override val injector: (ComponentController) -> Unit = { di ->
        (di as ComponentControllerImpl)
            .getCoupon(intent.getParcelableExtra(KEY_SCREEN_DATA)!!)
            .inject(this)
    }

    override fun initViews(view: View) {
        view_btn_switch_to_places.setOnClickListener { presenter.switchToPlaces() }
    }

    @ProvidePresenter
    fun providePresenter(): CouponPresenter = presenter

    override fun showCoupon(title: String, expirationDates: String, howToWork: String) {
        tv_title.text = title
        tv_expiration_dates.text = expirationDates
        tv_how_to_work.text = howToWork
    }

}
