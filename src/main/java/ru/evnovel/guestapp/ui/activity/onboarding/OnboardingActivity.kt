/*
 * Hosts the onboarding pager. The presenter is built by the onboarding component from the action
 * stored in the intent, and it pushes the dishes through showDishes. The activity feeds them into
 * a private PagerAdapter that makes one ImageView per page. Page changes and button taps go back
 * to the presenter. The next button's label is worked out again from the current page and the
 * adapter's count after every page change and every new list.
 */
package ru.evnovel.guestapp.ui.activity.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.component.ComponentControllerImpl
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.app.onboarding.DishView
import com.redmadrobot.plazius.ui.activity.BaseActivity
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.presentation.presenter.onboarding.OnboardingPresenter
import ru.evnovel.guestapp.presentation.view.onboarding.OnboardingView

/**
 * The onboarding shown before the first sign-in: a page per dish, paged by swipe or by the next
 * button; the button on the last page or skip ends it, and the start flow goes on with the
 * external action the screen was started with.
 */
class OnboardingActivity : BaseActivity(), OnboardingView {

    companion object {

        private const val KEY_EXTERNAL_ACTION = "OnboardingActivity.external_action"

        /** A null action adds no extra. */
        fun getIntent(context: Context, action: ExternalAction?): Intent =
            Intent(context, OnboardingActivity::class.java).apply {
                // When the extra is absent, getSerializableExtra in injector returns null, and the
                // safe cast hands null on to StartData.
                action?.let { putExtra(KEY_EXTERNAL_ACTION, it) }
            }
    }

    /**
     * Filled by injection and then handed to Moxy by providePresenter, so injector must run before
     * Moxy asks for the presenter; reading the lateinit field earlier throws.
     */
    @Inject
    @InjectPresenter
    internal lateinit var presenter: OnboardingPresenter

    @ProvidePresenter
    fun providePresenter(): OnboardingPresenter = presenter

    /**
     * The cast throws ClassCastException for any other ComponentController implementation.
     */
    override val injector: (ComponentController) -> Unit = { di ->
        (di as ComponentControllerImpl)
            .getOnboardingComponent(
                StartData(intent.getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction)
            )
            .inject(this)
    }

    override val contentViewId: Int = R.layout.activity_onboarding

    /**
     * Both getters call findViewById on each access, so they only work once the layout is
     * inflated.
     */
    private val pager: ViewPager
        get() = findViewById(R.id.onboarding_pager)

    private val nextButton: Button
        get() = findViewById(R.id.onboarding_next)

    /**
     * It is empty until showDishes, so its count is 0 at first.
     */
    private val adapter = DishesAdapter()

    override val initViews: (Bundle?) -> Unit = {
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // This fires for swipes in either direction and for the button's currentItem change,
            // so onNextScreen runs on every page change.
            override fun onPageSelected(position: Int) {
                presenter.onNextScreen()
                updateNextButton()
            }
        })
        nextButton.setOnClickListener {
            // With no dishes yet, 0 >= -1 holds, so a tap finishes the onboarding.
            if (isLastPage()) {
                presenter.onOnboardingFinished()
            } else {
                // Setting currentItem triggers onPageSelected, which refreshes the label.
                pager.currentItem = pager.currentItem + 1
            }
        }
        findViewById<View>(R.id.onboarding_skip).setOnClickListener { presenter.onOnboardingSkipped() }
        updateNextButton()
    }

    override fun showDishes(dishes: List<DishView>) {
        adapter.dishes = dishes
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        adapter.notifyDataSetChanged()
        // The count has changed. With 3 dishes on page 0, 0 >= 2 is false, so the label reads
        // next.
        updateNextButton()
    }

    /**
     * With 3 pages, currentItem 2 gives 2 >= 2, so the page is the last one.
     */
    private fun isLastPage(): Boolean = pager.currentItem >= adapter.count - 1

    private fun updateNextButton() {
        nextButton.setText(if (isLastPage()) R.string.onboarding_done else R.string.onboarding_next)
    }

    /** A page with the picture of each dish. */
    private class DishesAdapter : PagerAdapter() {

        var dishes: List<DishView> = emptyList()

        override fun getCount(): Int = dishes.size

        /**
         * The key of each page is the ImageView that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(dishes[position].imageRes)
            }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Removes the view that instantiateItem added for this page.
            container.removeView(item as View)
        }

        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }
}
