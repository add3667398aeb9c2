/*
 * Activating a campaign ends in success or an error carrying code and message.
 */
package com.redmadrobot.evnovel.model.app.promocode

sealed class ActivateCampaignResult {
    data class Error(val resultCode: String, val resultMessage: String) :
        ActivateCampaignResult()

    object Success : ActivateCampaignResult()
}
