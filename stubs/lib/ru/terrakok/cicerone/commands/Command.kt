/*
 * Stand-in for Cicerone's navigation commands (ru.terrakok.cicerone:cicerone, not served).
 */
package ru.terrakok.cicerone.commands

import ru.terrakok.cicerone.Screen

/** A navigation step for a Navigator. */
interface Command

/** Opens [screen] on top of the current one. */
class Forward(val screen: Screen) : Command

/** Puts [screen] in place of the current one. */
class Replace(val screen: Screen) : Command

/** Leaves the current screen. */
class Back : Command

/** Returns to [screen] in the chain; a null screen means the root of the chain. */
class BackTo(val screen: Screen?) : Command
