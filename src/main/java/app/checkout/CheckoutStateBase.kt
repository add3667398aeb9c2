/*
 * Declares an empty sealed root type for checkout states, with no members.
 */
package app.checkout

sealed class CheckoutStateBase
