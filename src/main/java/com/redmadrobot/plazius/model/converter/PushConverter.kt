package com.redmadrobot.plazius.model.converter

import android.net.Uri
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.evnovel.model.network.push.NWPush
import com.redmadrobot.plazius.model.app.DeepLinkPush
import com.redmadrobot.plazius.model.app.FeedbackAndTipsPush
import com.redmadrobot.plazius.model.app.FeedbackPush
import com.redmadrobot.plazius.model.app.InfoPush
import com.redmadrobot.plazius.model.app.Push
import com.redmadrobot.plazius.model.app.RankChangedPush

/**
 * Converts a push's payload by its type (the names [com.redmadrobot.plazius.model.app.type]
 * gives): bonuses or rank changed at a place, feedback (with or without tips) for an order, or a
 * deep link of [appScheme]. An unknown type, or a deep link the app cannot open, is a plain
 * informational push with the alert only.
 */
object PushConverter {

    fun fromNetwork(source: NWPush, appScheme: String): Push {
        val alert = source.alert.orEmpty()
        return when (source.type) {
            "bonusChangedPush" -> BonusChangedPush(
                alert,
                source.bonusChangedPush?.organizationId.getOrDie("push.bonusChangedPush.organizationId")
            )
            "rankResetPush" -> RankChangedPush(
                alert,
                source.rankResetPush?.organizationId.getOrDie("push.rankResetPush.organizationId")
            )
            "feedbackAndTips" -> FeedbackAndTipsPush(
                alert,
                source.feedbackAndTipsPush?.orderId.getOrDie("push.feedbackAndTips.orderId")
            )
            "feedbackPush" -> FeedbackPush(
                alert,
                source.feedbackPush?.orderId.getOrDie("push.feedbackPush.orderId")
            )
            "deepLink" -> source.deepLinkPush?.deepLink
                ?.let { PlaziusDeepLinkConverter.fromUri(Uri.parse(it), appScheme) }
                ?.let { DeepLinkPush(alert, it) }
                ?: InfoPush(alert)
            else -> InfoPush(alert)
        }
    }
}
