/*
 * Produces Cicerone screens for the main activity, choosing by BuildConfig.X_BUILD between two
 * activities. The ru.evnovel.guestapp MainActivity is addressed by a tab resource id plus an
 * optional Bundle, and the com.redmadrobot MainActivity by a MainMenuItem. Root screens clear the
 * task before opening the tab, and error screens pass a message instead of a tab.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.redmadrobot.plazius.ui.activity.main.MainActivity
import app.ids.BuildConfig
import menu.MainMenuItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.main.MainActivity as MainActivityNew
import ru.terrakok.cicerone.android.support.SupportAppScreen

object MainScreen {

    fun getMainScreen(): SupportAppScreen {
        // With no arguments, MainScreenRoot opens R.id.tab_feed with no tab data, and
        // MainScreenOld passes a null menu item.
        return if (BuildConfig.X_BUILD) MainScreenRoot() else MainScreenOld()
    }

    fun getProfileScreen(): SupportAppScreen {
        return if (BuildConfig.X_BUILD) {
            MainScreenRoot(R.id.tab_profile)
        } else {
            MainScreenOld(MainMenuItem.PROFILE)
        }
    }

    /**
     * In X_BUILD this yields the same screen as getProfileScreen, R.id.tab_profile. Only the other
     * build has a distinct PAY item.
     */
    fun getPayScreen(): SupportAppScreen {
        return if (BuildConfig.X_BUILD) {
            MainScreenRoot(R.id.tab_profile)
        } else {
            MainScreenOld(MainMenuItem.PAY)
        }
    }

    /**
     * There is no X_BUILD check here, so both builds get the ru.evnovel.guestapp activity on the
     * campaigns tab.
     */
    fun getCampaignsFeedScreen(): SupportAppScreen {
        return MainScreenRoot(R.id.tab_campaigns)
    }

    fun getFeedScreen(): SupportAppScreen {
        return if (BuildConfig.X_BUILD) MainScreenRoot(R.id.tab_feed) else MainScreenOld(
            MainMenuItem.FEED
        )
    }

    fun getMainWithErrorScreen(errorMessage: String): SupportAppScreen {
        // Only the message is passed. Which tab appears is left to each activity's error intent
        // factory.
        return if (BuildConfig.X_BUILD) MainWithErrorScreen(errorMessage) else MainWithErrorScreenOld(
            errorMessage
        )
    }

    /**
     * Extended Screens for openning Old versions of MainActivity
     */
    private class MainWithErrorScreenOld(
        val errorMessage: String
    ) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent {
            return MainActivity.createErrorIntent(context, errorMessage)
        }
    }

    private class MainScreenOld(
        val menuItem: MainMenuItem? = null
    ) : SupportAppScreen() {
        /**
         * menuItem may be null, as when getMainScreen is called in the non-X build, and
         * createIntentForItem receives it unchanged.
         */
        override fun getActivityIntent(context: Context): Intent {
            return MainActivity.createIntentForItem(context, menuItem)
        }
    }

    /**
     * Root screen of [ru.evnovel.guestapp.ui.activity.main.MainActivity] opened on the given tab,
     * clearing the task
     */
    private class MainScreenRoot(
        val tab: Int = R.id.tab_feed,
        val tabData: Bundle? = null
    ) : SupportAppScreen() {
        /**
         * For example, getProfileScreen in X_BUILD ends here as getIntentClearTask(context,
         * R.id.tab_profile, null).
         */
        override fun getActivityIntent(context: Context): Intent {
            return MainActivityNew.getIntentClearTask(context, tab, tabData)
        }
    }

    /**
     * Screen fabric [MainActivityNew]
     */
    private class MainWithErrorScreen(
        val errorMessage: String
    ) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            return MainActivityNew.getIntentWithErrorMessage(context, errorMessage)
        }
    }

    /**
     * Screen fabric [MainActivityNew]
     *
     * Opens [ru.evnovel.guestapp.ui.activity.main.MainActivity] on the given tab, clearing the top
     */
    private class MainScreenTop(
        val tab: Int = R.id.tab_feed,
        val tabData: Bundle? = null
    ) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            return MainActivityNew.getIntentClearTop(context, tab, tabData)
        }
    }


    /**
     * Search Screens
     */
    fun getSearchScreen(bundle: Bundle? = null): SupportAppScreen {
        // The given bundle becomes tabData for the search tab. As with campaigns, this ignores
        // X_BUILD.
        return MainScreenRoot(R.id.tab_search, bundle)
    }

}
