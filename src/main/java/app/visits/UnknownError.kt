/*
 * Fallback error for failures that are not mapped to a more specific kind.
 */
package app.visits

object UnknownError : ErrorKind()
