/*
 * Holds a possibly absent phone string for a preorder item.
 */
package app.checkout

data class PreorderPhoneItem(
    val phone: String?,
)
