package com.redmadrobot.plazius.model.app

/** Ссылка для приглашения */
sealed class ShareLink(

        /** собственно ссылка */
        val link: String,

        /** сообщение к ссылке */
        val message: String
){

    /** Реферальная ссылка */
    class ReferralLink(
            link: String,
            message: String
    ): ShareLink(link, message)

    /** Ссылка для раздачи сплитов */
    class SplitOrderInviteLink(
            link: String,
            message: String
    ): ShareLink(link, message)

}
