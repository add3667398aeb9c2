/*
 * Hosts the bottom-navigation shell: the bar is filled from the injected BottomMenuItemsProvider,
 * and each menu item gets one fragment in R.id.main_container, tagged with the item's name.
 * handleIntent reads the launch or new intent and the restored bundle to pick the starting tab and
 * to show an optional error message. currentFragmentTag is the shared state: showFragment reads
 * and updates it, onSaveInstanceState saves it and handleIntent restores it. MainPresenter gets
 * tab and retry events and calls back through MainView to show errors or to start the check-in,
 * check, split-order and login screens.
 */
package com.redmadrobot.plazius.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.validation.CheckParams
import app.checkin3.createCheckInIntent
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.ui.activity.BaseScreenActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import app.component.AppComponentHolder
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import dialog.ErrorWithRetryDialog
import animation.FragmentAnimation
import extensions.getColorCompat
import extensions.isNull
import extensions.setTransitionAnimation
import kotlinx.android.synthetic.main.activity_main.bottom_navigation
import mainpresenter.MainPresenter
import mainview.MainView
import menu.BottomMenuItemsProvider
import menu.MainMenuItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import splitorder.SplitOrderParams
import javax.inject.Inject

class MainActivity :
    BaseScreenActivity(),
    MainView,
    ErrorWithRetryDialog.RetryListener {

    companion object IntentFactory {

        /**
         * Boolean extra that makes handleIntent select the provider's default item, but only on a
         * fresh start without saved state.
         */
        private const val KEY_SWITCH_TO_MAIN_TAB = "MainActivity.key_switch_to_main_tab"
        private const val KEY_STATE = "MainActivity.key_state"
        private const val KEY_STATE_CURRENT_FRAGMENT_TAG = "MainActivity.key_state_CURRENT_FRAGMENT_TAG"
        private const val KEY_ERROR_MESSAGE = "MainActivity.key_error_message"
        /**
         * Fragment tag used by showErrorWithRetry to find a retry dialog that is already showing.
         */
        private const val SHOW_ERROR_WITH_RETRY_DIALOG = "ShowErrorWithRetryDialog"

        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * CLEAR_TOP removes activities stacked above an existing MainActivity. The optional menu
         * item is stored under KEY_STATE, and handleIntent later selects that tab.
         */
        fun createIntentForItem(context: Context, menuItem: MainMenuItem? = null): Intent {
            return createIntent(context).apply {
                flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
                menuItem?.let {
                    putExtra(KEY_STATE, menuItem)
                }
            }
        }

        /**
         * No menu item is passed, so only the error extra is added. handleIntent then shows the
         * default fragment and calls showMessage with the text.
         */
        fun createErrorIntent(context: Context, message: String): Intent {
            return createIntentForItem(context).apply {
                putExtra(KEY_ERROR_MESSAGE, message)
            }
        }
    }

    /**
     * Dagger fills this field in onCreate, and Moxy receives it through providePresenter instead
     * of building its own instance.
     */
    @Inject
    @InjectPresenter
    lateinit var localMainPresenter: MainPresenter

    @ProvidePresenter
    fun providePresenter(): MainPresenter = localMainPresenter

    @Inject
    lateinit var bottomMenuItemsProvider: BottomMenuItemsProvider

    /**
     * Holds the name of the menu item whose fragment is attached. It is null until the first
     * showFragment or restore.
     */
    private var currentFragmentTag: String? = null

    private fun initViews() {
        bottom_navigation.addItems(bottomMenuItemsProvider.items())

        bottom_navigation.setAccentColor(getColorCompat(R.color.bottom_menu_active_item_color))

        bottom_navigation.setInactiveColor(getColorCompat(R.color.bottom_menu_inactive_item_color))

        bottom_navigation.setDefaultBackgroundColor(getColorCompat(R.color.bottom_menu_background))

        bottom_navigation.setOnTabSelectedListener { position, wasSelected -> onTabSelected(position, wasSelected) }
    }

    private fun showFragment(menuItem: MainMenuItem) {
        // Reselecting the visible tab returns here, so the shown fragment is not detached and
        // added again.
        if (currentFragmentTag == menuItem.name) return

        supportFragmentManager.beginTransaction().let { transaction ->

            val currentFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)

            // Detach keeps the fragment in the manager under its tag, so a later switch back can
            // reattach it instead of creating a new one.
            currentFragment?.let { transaction.detach(it) }

            val newFragment = supportFragmentManager.findFragmentByTag(menuItem.name)

            // A new fragment comes from menuItem.fragmentFactory only when none is registered
            // under the item's name. Otherwise the detached one is reattached.
            if (newFragment == null || transaction.attach(newFragment) == null) {
                transaction.add(R.id.main_container, menuItem.fragmentFactory.invoke(), menuItem.name)
            }

            transaction.setTransitionAnimation(FragmentAnimation.FADE)
            currentFragmentTag = menuItem.name

            transaction.commit()
            // Running the commit at once means the next findFragmentByTag already sees this
            // transaction's fragments.
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * The position is mapped back to a menu item through the provider. Returning true reports the
     * selection as handled, and wasSelected is not consulted.
     */
    private fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        val menuItem = bottomMenuItemsProvider.itemAt(position)
        selectTab(menuItem)
        return true
    }

    private fun selectTab(menuItem: MainMenuItem) {
        // Only PAY and FEED notify the presenter, and they do so before the fragment is switched.
        // Other items only change the fragment.
        when (menuItem) {
            MainMenuItem.PAY -> localMainPresenter.onPayTabSelected()
            MainMenuItem.FEED -> localMainPresenter.onFeedTabSelected()
            else -> Unit
        }
        showFragment(menuItem)
    }

    /**
     * Branches are tried in order: the main-tab flag on a fresh start, then an explicit menu item,
     * then the default fragment on a fresh start, and otherwise the restored tag. For example, a
     * createErrorIntent sent to onNewIntent has no bundle and no item, so the default fragment is
     * shown and then the message.
     */
    private fun handleIntent(intent: Intent, savedInstanceState: Bundle? = null) {
        val toMainTabAfterPostPay = intent.getBooleanExtra(KEY_SWITCH_TO_MAIN_TAB, false)
        val menuItem = intent.getSerializableExtra(KEY_STATE) as? MainMenuItem
        savedInstanceState?.let {
            currentFragmentTag = it.getString(KEY_STATE_CURRENT_FRAGMENT_TAG)
        }

        if (toMainTabAfterPostPay && savedInstanceState.isNull()) {
            bottom_navigation.setCurrentItem(
                bottomMenuItemsProvider.positionOf(
                    bottomMenuItemsProvider.defaultItem()
                )
            )
        } else if (menuItem != null) {
            bottom_navigation.setCurrentItem(
                bottomMenuItemsProvider.positionOf(
                    menuItem
                )
            )
        } else if (savedInstanceState == null) {
            // On a fresh start with no item, the default fragment is shown directly rather than
            // through the bar.
            showFragment(bottomMenuItemsProvider.defaultItem())
        } else {
            // After recreation the fragment manager has already restored the fragments, so only
            // the tag is read back.
            currentFragmentTag = savedInstanceState.getString(KEY_STATE_CURRENT_FRAGMENT_TAG)
        }

        // A String extra is Serializable, so it comes back through getSerializableExtra. The safe
        // cast gives null when the extra is absent.
        val errorMessage = intent.getSerializableExtra(KEY_ERROR_MESSAGE) as? String

        errorMessage?.let {
            showMessage(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before super.onCreate, where Moxy asks providePresenter for the
        // injected presenter, and so before initViews, which uses bottomMenuItemsProvider.
        AppComponentHolder.instance.getUser().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        initViews()

        handleIntent(intent, savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // No bundle is passed here, so a new intent is handled like a fresh start. setIntent is
        // not called, so intent still returns the launching one.
        intent?.let { handleIntent(it) }
    }

    override fun onRetryClicked() {
        localMainPresenter.onRetryClicked()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that handleIntent can restore which fragment is current after recreation.
        outState.putString(KEY_STATE_CURRENT_FRAGMENT_TAG, currentFragmentTag)
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    override fun showErrorWithRetry(message: String) {
        // The dialog is added only if none is registered under SHOW_ERROR_WITH_RETRY_DIALOG, so
        // repeated errors do not stack dialogs. Its retry click returns through onRetryClicked.
        supportFragmentManager.findFragmentByTag(SHOW_ERROR_WITH_RETRY_DIALOG) ?: let {
            supportFragmentManager.beginTransaction()
                .add(
                    ErrorWithRetryDialog.newInstance(getString(R.string.error_title), message),
                    SHOW_ERROR_WITH_RETRY_DIALOG
                )
                .commit()
        }
    }

    override fun switchToCheckInScreen(
        organizationInfo: OrganizationCheckInInfo,
        number: TableNumber?,
        visit: ActiveVisit?
    ) {
        val intent =
            createCheckInIntent(this, organizationInfo, true, number, visit)
        startActivity(intent)
    }

    override fun switchToCheckScreen(params: CheckParams) {
        startActivity(CheckActivity.newIntent(this, params))
    }

    override fun switchToLoginScreen() {
        startActivity(
            Router.getEnterPhoneScreenIntent(
                this
            )
        )
        // Finishing here takes MainActivity off the back stack once the login screen starts.
        finish()
    }

    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(this, params))
    }
}
