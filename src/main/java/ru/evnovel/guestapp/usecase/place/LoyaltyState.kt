/*
 * Loyalty part of the place screen state: no loyalty, loading, loaded data, or an error text.
 */
package ru.evnovel.guestapp.usecase.place

sealed class LoyaltyState : PlaceScreenState() {
    object HasNotLoyalty : LoyaltyState()
    object LoyaltyLoading : LoyaltyState()
    data class LoyaltyData(val placeLoyalty: PlaceLoyalty) : LoyaltyState()
    data class LoyaltyError(val text: String) : LoyaltyState()
}
