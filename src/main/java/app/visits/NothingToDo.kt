/*
 * Result meaning the active visit needs no navigation, including when none exists.
 */
package app.visits

object NothingToDo : CommandResult()
