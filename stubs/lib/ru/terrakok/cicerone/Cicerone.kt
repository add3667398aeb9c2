/*
 * Stand-in for Cicerone's core (ru.terrakok.cicerone:cicerone, not served): Cicerone, Router,
 * NavigatorHolder, Navigator and the command buffer that joins them. A router turns calls into
 * commands; the buffer hands them to the navigator set through the NavigatorHolder, or keeps them
 * until one is set (e.g. while the activity is paused).
 */
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace
import java.util.LinkedList

/**
 * Holds one router and gives access to the holder of its navigator.
 */
class Cicerone<T : Router> private constructor(val router: T) {

    val navigatorHolder: NavigatorHolder
        get() = router.commandBuffer

    companion object {

        @JvmStatic
        fun create(): Cicerone<Router> = create(Router())

        @JvmStatic
        fun <T : Router> create(customRouter: T): Cicerone<T> = Cicerone(customRouter)
    }
}

/**
 * Applies navigation commands, usually on behalf of one activity.
 */
interface Navigator {

    fun applyCommands(commands: Array<out Command>)
}

/**
 * Lets the screen that can navigate attach its navigator (onResume) and detach it (onPause).
 */
interface NavigatorHolder {

    fun setNavigator(navigator: Navigator)

    fun removeNavigator()
}

/**
 * Passes commands to the current navigator; while there is none, they wait in order and are
 * applied as soon as a navigator is set.
 */
class CommandBuffer : NavigatorHolder {

    private var navigator: Navigator? = null
    private val pendingCommands = LinkedList<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pendingCommands.isNotEmpty()) {
            navigator.applyCommands(pendingCommands.poll()!!)
        }
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun executeCommands(commands: Array<out Command>) {
        val current = navigator
        if (current != null) {
            current.applyCommands(commands)
        } else {
            pendingCommands.add(commands)
        }
    }
}

/**
 * The commands a screen's logic asks for, in terms of [Screen]s.
 */
open class Router {

    internal val commandBuffer = CommandBuffer()

    protected fun executeCommands(vararg commands: Command) {
        commandBuffer.executeCommands(commands)
    }

    /** Opens [screen] on top of the current one. */
    fun navigateTo(screen: Screen) {
        executeCommands(Forward(screen))
    }

    /** Clears the chain and opens [screen] as its root. */
    fun newRootScreen(screen: Screen) {
        executeCommands(BackTo(null), Replace(screen))
    }

    /** Puts [screen] in place of the current one. */
    fun replaceScreen(screen: Screen) {
        executeCommands(Replace(screen))
    }

    /** Returns to [screen] in the chain, or to the root when it is null or not in the chain. */
    fun backTo(screen: Screen?) {
        executeCommands(BackTo(screen))
    }

    /** Leaves the current screen. */
    fun exit() {
        executeCommands(Back())
    }
}
