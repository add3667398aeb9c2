/*
 * Stand-in for Cicerone's SupportAppNavigator (ru.terrakok.cicerone:cicerone, not served). It
 * applies commands to one FragmentActivity: a screen with an activity intent is started (Replace
 * also finishes the current activity); a fragment screen is put into the container through the
 * FragmentManager's back stack, named by screen key. Back pops the stack, or finishes the activity
 * when the stack is empty; BackTo pops down to the named screen, or to the root.
 */
package ru.terrakok.cicerone.android.support

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace
import java.util.LinkedList

open class SupportAppNavigator(
    protected val activity: FragmentActivity,
    protected val fragmentManager: FragmentManager,
    protected val containerId: Int
) : Navigator {

    constructor(activity: FragmentActivity, containerId: Int) :
        this(activity, activity.supportFragmentManager, containerId)

    /** Keys of the fragment screens in the back stack, bottom first. */
    protected val localStackCopy = LinkedList<String>()

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        copyStackToLocal()
        for (command in commands) {
            applyCommand(command)
        }
    }

    private fun copyStackToLocal() {
        localStackCopy.clear()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            localStackCopy.add(fragmentManager.getBackStackEntryAt(i).name.orEmpty())
        }
    }

    /**
     * Applies one command. Override to handle commands differently, calling super for the rest.
     */
    protected open fun applyCommand(command: Command) {
        when (command) {
            is Forward -> activityForward(command)
            is Replace -> activityReplace(command)
            is BackTo -> backTo(command)
            is Back -> fragmentBack()
        }
    }

    protected open fun activityForward(command: Forward) {
        val screen = command.screen as SupportAppScreen
        val intent = screen.getActivityIntent(activity)
        if (intent != null) {
            checkAndStartActivity(screen, intent, createStartActivityOptions(command, intent))
        } else {
            fragmentForward(command)
        }
    }

    protected open fun fragmentForward(command: Forward) {
        val screen = command.screen as SupportAppScreen
        val fragment = createFragment(screen) ?: return
        val transaction = fragmentManager.beginTransaction()
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
        transaction
            .replace(containerId, fragment)
            .addToBackStack(screen.screenKey)
            .commit()
        localStackCopy.add(screen.screenKey)
    }

    protected open fun fragmentBack() {
        if (localStackCopy.size > 0) {
            fragmentManager.popBackStack()
            localStackCopy.removeLast()
        } else {
            activityBack()
        }
    }

    protected open fun activityBack() {
        activity.finish()
    }

    protected open fun activityReplace(command: Replace) {
        val screen = command.screen as SupportAppScreen
        val intent = screen.getActivityIntent(activity)
        if (intent != null) {
            checkAndStartActivity(screen, intent, createStartActivityOptions(command, intent))
            activity.finish()
        } else {
            fragmentReplace(command)
        }
    }

    protected open fun fragmentReplace(command: Replace) {
        val screen = command.screen as SupportAppScreen
        val fragment = createFragment(screen) ?: return
        if (localStackCopy.size > 0) {
            fragmentManager.popBackStack()
            localStackCopy.removeLast()
            val transaction = fragmentManager.beginTransaction()
            setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
            transaction
                .replace(containerId, fragment)
                .addToBackStack(screen.screenKey)
                .commit()
            localStackCopy.add(screen.screenKey)
        } else {
            val transaction = fragmentManager.beginTransaction()
            setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
            transaction
                .replace(containerId, fragment)
                .commit()
        }
    }

    /**
     * Pops the back stack down to the command's screen; without a screen, down to the root.
     */
    protected open fun backTo(command: BackTo) {
        val screen = command.screen
        if (screen == null) {
            backToRoot()
        } else {
            val key = screen.screenKey
            val index = localStackCopy.indexOf(key)
            if (index != -1) {
                while (localStackCopy.size > index + 1) {
                    localStackCopy.removeLast()
                }
                fragmentManager.popBackStack(key, 0)
            } else {
                backToUnexisting(screen as SupportAppScreen)
            }
        }
    }

    private fun backToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        localStackCopy.clear()
    }

    /**
     * Called before each fragment transaction is committed, e.g. to set its animations.
     */
    protected open fun setupFragmentTransaction(
        command: Command,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction
    ) {
    }

    /** Options for startActivity; none by default. */
    protected open fun createStartActivityOptions(command: Command, activityIntent: Intent): Bundle? = null

    private fun checkAndStartActivity(screen: SupportAppScreen, activityIntent: Intent, options: Bundle?) {
        if (activityIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(activityIntent, options)
        } else {
            unexistingActivity(screen, activityIntent)
        }
    }

    /** Called when no activity answers the screen's intent; does nothing by default. */
    protected open fun unexistingActivity(screen: SupportAppScreen, activityIntent: Intent) {
    }

    protected open fun createFragment(screen: SupportAppScreen): Fragment? {
        val fragment = screen.getFragment()
        if (fragment == null) {
            errorWhileCreatingScreen(screen)
        }
        return fragment
    }

    /** Called by BackTo for a screen that is not in the back stack: goes back to the root. */
    protected open fun backToUnexisting(screen: SupportAppScreen) {
        backToRoot()
    }

    protected open fun errorWhileCreatingScreen(screen: SupportAppScreen) {
        throw RuntimeException("Can't create a screen: " + screen.screenKey)
    }
}
