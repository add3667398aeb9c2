/*
 * Actions the nearby-places screen reports back in its result Intent.
 */
package app.nearby

enum class NearbyAction {
    CHECKIN_RPK,
    CHECKIN_TABLE,
    PREORDER,
    DELIVERY,
    SWITCH_PLACE,
}
