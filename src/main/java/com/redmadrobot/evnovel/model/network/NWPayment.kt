package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.app.TipsInfo

/**
 * How an order can be paid: the guest's bound cards, the limits of each payment type, the tips the
 * place offers on it and whether a cash payment must be confirmed by the staff.
 */
data class NWPayment(
    @SerializedName("cards")
    val cards: List<NWPaymentCard>? = null,

    @SerializedName("limits")
    val limits: List<NWPaymentLimit>? = null,

    @SerializedName("tipsInfo")
    val tipsInfo: TipsInfo? = null,

    @SerializedName("isCashPaymentVerification")
    val isCashPaymentVerification: Boolean? = null
)
