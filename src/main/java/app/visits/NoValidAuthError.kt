/*
 * Error chosen when loading the active visit fails with NoValidAuthException.
 */
package app.visits

object NoValidAuthError : ErrorKind()
