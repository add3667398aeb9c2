/*
 * Closed root type for the successful outcomes of the visit use case.
 */
package app.visits

sealed class CommandResult
