package com.redmadrobot.plazius.model.app

/**
 * The push's kind as the server names it in the push's "type" field and analytics reports it.
 */
val Push.type: String
    get() = when (this) {
        is DeepLinkPush -> "deepLink"
        is InfoPush -> "info"
        is FeedbackAndTipsPush -> "feedbackAndTips"
        is FeedbackPush -> "feedbackPush"
        is RankChangedPush -> "rankResetPush"
        is BonusChangedPush -> "bonusChangedPush"
    }
