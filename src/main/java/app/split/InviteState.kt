/*
 * Holds an invite action's loading and clicked flags, both false by default.
 */
package app.split

data class InviteState(
    val isLoading: Boolean = false,
    val isClicked: Boolean = false
)
