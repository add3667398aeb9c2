/*
 * Closed root type for failures returned as the Left side of results.
 */
package app.visits

sealed class ErrorKind
