/*
 * Hosts the main bottom-navigation screen: each menu tab has one fragment in a shared container,
 * and lifecycle, back and retry events go to MainPresenter, which answers through the MainView
 * methods to switch tabs, open other screens, show errors or set the profile avatar. Intents built
 * by the companion factories carry a tab id, that tab's argument bundle, an error message and a
 * force-change flag. onCreate (fresh start only) and onNewIntent turn them into MainTabIntentData
 * for the presenter. Tab selections flow from BottomNavigationLayout's callback into
 * changeMainFragment, and the city confirmation dialog answers through onActivityResult.
 */
package ru.evnovel.guestapp.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.annotation.IdRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import app.validation.CheckParams

import app.checkin3.createCheckInIntent

import com.redmadrobot.plazius.App
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity

import dialog.ErrorWithRetryDialog

import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter

import com.bumptech.glide.request.target.SimpleTarget

import ru.evnovel.client.R
import ru.evnovel.guestapp.bottom_navigation.BottomNavigationLayout
import ru.evnovel.guestapp.bottom_navigation.MenuTabFragmentCreator
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.main.MainPresenter
import ru.evnovel.guestapp.presentation.view.main.MainView
import ru.evnovel.guestapp.ui.activity.change_city.ConfirmCityDialogActivity
import ru.evnovel.guestapp.ui.fragment.search.SearchFragment
import ru.evnovel.guestapp.ui.model.MainTabIntentData
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData

import splitorder.SplitOrderParams

import utils.ChangeAnimation
import extensions.exhaustive
import utils.getFragmentByMenuTab
import utils.setChangeAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation

class MainActivity : BaseActivity(), MainView, ErrorWithRetryDialog.RetryListener {

    companion object {

        private const val TAG = "MainActivity"

        /**
         * Keys are prefixed with TAG, so KEY_MENU_TAB is "MainActivity.state" and
         * KEY_IS_FORCE_CHANGE is "MainActivity.is_force_change"; getIntentData reads them back
         * with the same keys.
         */
        private const val KEY_MENU_TAB = "$TAG.state"
        private const val KEY_MENU_TAB_DATA = "$TAG.menu_tab_data"
        private const val KEY_ERROR_MESSAGE = "$TAG.error_message"
        private const val KEY_IS_FORCE_CHANGE = "$TAG.is_force_change"

        fun getIntent(context: Context): Intent =
            Intent(context, MainActivity::class.java)

        /**
         * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
         * task; the message reaches the presenter as MainTabIntentData.errorMessage.
         */
        fun getIntentWithErrorMessage(context: Context, message: String): Intent {
            return getIntent(context).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(KEY_ERROR_MESSAGE, message)
            }
        }

        /**
         * Makes MainActivity the root of a fresh task, dropping every other activity in it; by
         * default it selects the feed tab with no bundle and no forced change.
         */
        fun getIntentClearTask(
            context: Context,
            @IdRes menuTab: Int = R.id.tab_feed,
            menuTabData: Bundle? = null,
            isForceChange: Boolean = false,
        ) = getIntent(context).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra(KEY_MENU_TAB, menuTab)
            putExtra(KEY_MENU_TAB_DATA, menuTabData)
            putExtra(KEY_IS_FORCE_CHANGE, isForceChange)
        }

        /**
         * Same extras as getIntentClearTask, but keeps the task and only clears activities above
         * MainActivity; used for search and after a confirmed predicted city.
         */
        fun getIntentClearTop(
            context: Context,
            @IdRes menuTab: Int = R.id.tab_feed,
            menuTabData: Bundle? = null,
            isForceChange: Boolean = false,
        ) = getIntent(context).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(KEY_MENU_TAB, menuTab)
            putExtra(KEY_MENU_TAB_DATA, menuTabData)
            putExtra(KEY_IS_FORCE_CHANGE, isForceChange)
        }
    }

    @InjectPresenter
    internal lateinit var presenter: MainPresenter

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_x)

        // These flags let content lay out behind the status bar, with insets kept stable.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The callback receives the tab being left, the new tab, the slide direction, the tab's
        // bundle and whether to rebuild the stack, and passes them all to changeMainFragment.
        findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).initCallbacks { previousState,
            newState,
            direction,
            menuTabData,
            shouldRebuildStack,
            ->

            changeMainFragment(previousState, newState, direction, menuTabData, shouldRebuildStack)
        }

        // A null tint list keeps icons in their own colours, so the round avatar bitmap set on the
        // profile tab is not recoloured.
        findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).navigationView.itemIconTintList = null

        // On recreation the saved state already holds the tab fragments, so the launch intent is
        // only handed to the presenter on a fresh start.
        if (savedInstanceState == null) {
            presenter.handleIntentData(
                getIntentData(
                    intent,
                    findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).selectedItemId
                )
            )
        }
    }

    /**
     * When this instance is reused, the new intent is parsed, falling back to the currently
     * selected tab if it has no KEY_MENU_TAB; setIntent makes later getIntent calls return it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            presenter.handleIntentData(
                getIntentData(
                    intent,
                    findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).selectedItemId
                )
            )
        }

        setIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 6969 is the request code of the city confirmation dialog
        if (resultCode == RESULT_OK && requestCode == 6969) {
            // The cast is non-null, so the dialog must always return a Result under this key.
            data?.let { intent ->
                val result = intent.getSerializableExtra("ConfirmCityDialogActivity.result_key")
                    as ConfirmCityDialogActivity.Result

                // Used as an expression with exhaustive, every Result subtype has to be handled
                // here.
                when (result) {
                    is ConfirmCityDialogActivity.Result.PredictedCityConfirmed -> {
                        presenter.onUsePredictedCitySelected(result.currentCity, result.predictedCity)
                        // Relaunches itself on the feed with isForceChange true; the flag reaches
                        // the presenter through getIntentData.
                        startActivity(getIntentClearTop(this, R.id.tab_feed, isForceChange = true))
                    }
                    is ConfirmCityDialogActivity.Result.CurrentCityConfirmed -> {
                        presenter.onUseCurrentCitySelected(result.currentCity, result.predictedCity)
                    }
                }.exhaustive
            }
        }
    }

    override fun onBackPressed() {
        // The presenter decides what back does; performBackButton is the view method that carries
        // it out.
        presenter.onBackPressed()
    }

    override fun onRetryClicked() {
        presenter.onRetryClicked()
    }
    //endregion

    //region MainView
    @SuppressLint("CommitTransaction")
    private fun changeMainFragment(
        previousFragmentTag: Int,
        fragmentTag: Int,
        direction: BottomNavigationLayout.Direction,
        menuTabData: Bundle?,
        shouldRebuildStack: Boolean
    ) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // INIT maps to FADE, the two swipe directions to slides (see toChangeAnimation).
        transaction.setChangeAnimation(direction.toChangeAnimation())

        // Logged on every call, including re-selecting the current tab.
        presenter.logTabClick(fragmentTag)

        // Re-selecting the same tab leaves its fragment alone. Only the fragment of the tab being
        // left is passed to hide.
        if (previousFragmentTag != fragmentTag) {
            fragmentManager.getFragmentByMenuTab(previousFragmentTag)?.let { previousFragment ->
                transaction.hide(previousFragment)
            }
        }

        // Built from the tab id and bundle; used only when the stack is rebuilt or no fragment
        // exists for the tab yet.
        val fragmentToShow = MenuTabFragmentCreator.idToFragment(fragmentTag, menuTabData)

        if (shouldRebuildStack) {
            // Replace removes every fragment in main_container, hidden tabs included, so their
            // state is lost; the tag is the tab id as a string.
            transaction.replace(R.id.main_container, fragmentToShow, fragmentTag.toString())
        } else {
            val existedFragment = fragmentManager.getFragmentByMenuTab(fragmentTag)

            if (existedFragment != null) {
                // A reused fragment receives the new bundle as its arguments instead of being
                // recreated.
                existedFragment.arguments = menuTabData
                transaction.show(existedFragment)
            } else {
                transaction.add(R.id.main_container, fragmentToShow, fragmentTag.toString())
            }
        }

        transaction.commit()

        // Runs the commit at once, so the fragment set is current before any next tab change looks
        // fragments up.
        fragmentManager.executePendingTransactions()
    }

    override fun setCurrentTab(menuTab: Int, menuTabData: Bundle?, shouldRebuildStack: Boolean) {
        // Goes through the navigation layout rather than calling changeMainFragment directly, so
        // the highlighted item and the shown fragment stay in step.
        findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).selectMenuTab(
            menuTab,
            menuTabData,
            shouldRebuildStack
        )
    }

    override fun performBackButton() {
        // From any tab other than the feed, back returns to the feed; only on the feed does it
        // fall through to the default and leave the activity.
        if (findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).selectedItemId != R.id.tab_feed) {
            findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).selectMenuTab(
                R.id.tab_feed,
                null,
                false
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun switchToLoginScreen() {
        startActivity(Router.getEnterPhoneScreenIntent(this))
        // Finished so back from the login screen cannot return here.
        finish()
    }

    override fun switchToSearchScreen(params: SearchParamsData) {
        // Search opens as a clear-top relaunch of this activity on the search tab, with the params
        // packed into the bundle that becomes that tab's arguments.
        startActivity(
            getIntentClearTop(
                this, R.id.tab_search,
                SearchFragment.produceSearchParamsBundle(params)
            )
        )
    }

    override fun switchToCheckInScreen(
        organizationInfo: OrganizationCheckInInfo,
        tableNumber: TableNumber?,
        activeVisit: ActiveVisit?
    ) {
        // tableNumber and activeVisit may be null.
        startActivity(createCheckInIntent(this, organizationInfo, true, tableNumber, activeVisit))
    }

    override fun switchToCheckScreen(params: CheckParams) {
        startActivity(CheckActivity.newIntent(this, params))
    }

    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(this, params))
    }

    override fun showUserAvatar(avatarUrl: Url?) {
        // A null url or null value leaves the current icon as is; showUserAvatarStub restores the
        // default.
        avatarUrl?.value?.let { url ->
            loadNavigationProfileImage(url)
        }
    }

    override fun showUserAvatarStub() {
        showNavigationProfileStub()
    }

    override fun showError(message: String) {
        showErrorDialog(
            this,
            message
        )
    }

    override fun showErrorWithRetry(message: String) {
        val fragmentManager = supportFragmentManager

        // Looking up the tag keeps at most one retry dialog; errors arriving while it is shown are
        // dropped, and a retry comes back through onRetryClicked.
        if (fragmentManager.findFragmentByTag("ShowErrorWithRetryDialog") == null) {
            fragmentManager.beginTransaction()
                .add(
                    ErrorWithRetryDialog.newInstance(
                        title = getString(R.string.error_title),
                        message = message
                    ),
                    "ShowErrorWithRetryDialog"
                )
                .commit()
        }
    }

    override fun showChangeCityDialog(currentCity: City, predictedCity: City) {
        // The request code must match the one checked in onActivityResult.
        startActivityForResult(
            ConfirmCityDialogActivity.newIntent(this, currentCity, predictedCity),
            6969
        )
    }
    //endregion

    //region Private
    private fun getIntentData(intent: Intent, @IdRes defaultMenuTab: Int) = MainTabIntentData(
        menuTab = intent.getIntExtra(KEY_MENU_TAB, defaultMenuTab),
        data = intent.getParcelableExtra<Parcelable>(KEY_MENU_TAB_DATA) as? Bundle,
        errorMessage = intent.getSerializableExtra(KEY_ERROR_MESSAGE) as? String,
        isForceChange = intent.getBooleanExtra(KEY_IS_FORCE_CHANGE, false)
    )

    /**
     * Loads the avatar as a Bitmap with Glide into a SimpleTarget, then sets it as the profile tab
     * icon.
     */
    private fun loadNavigationProfileImage(url: String) =
        Glide.with(this)
            .load(url)
            .asBitmap()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    transition: GlideAnimation<in Bitmap>?
                ) {
                    // A null bitmap changes nothing, so the previous icon stays.
                    resource?.let { bitmap ->
                        val menuItem = findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation)
                            .navigationView
                            .menu
                            .findItem(R.id.tab_profile)
                        val drawable = RoundedBitmapDrawableFactory.create(
                            App.instance.resources,
                            bitmap
                        )

                        drawable.setAntiAlias(true)
                        // The radius is the larger side, more than half of either side: a 100×100
                        // bitmap gets radius 100, which rounds it into a circle.
                        drawable.setCornerRadius(Math.max(bitmap.width, bitmap.height).toFloat())
                        menuItem.setIcon(drawable)
                    }
                }
            })

    private fun showNavigationProfileStub() {
        // Puts back the default profile drawable in place of any loaded avatar.
        findViewById<BottomNavigationLayout>(ViewIds.bottomNavigation).navigationView.menu.findItem(R.id.tab_profile).setIcon(
            R.drawable.ic_navigation_profile
        )
    }

    /**
     * Maps the navigation direction to the transaction animation; the when covers all three
     * directions.
     */
    private fun BottomNavigationLayout.Direction.toChangeAnimation() = when (this) {
        BottomNavigationLayout.Direction.LEFT_TO_RIGHT -> ChangeAnimation.SLIDE_FROM_LEFT
        BottomNavigationLayout.Direction.RIGHT_TO_LEFT -> ChangeAnimation.SLIDE_FROM_RIGHT
        BottomNavigationLayout.Direction.INIT -> ChangeAnimation.FADE
    }
    //endregion
}
