package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Кдючи фич, которые доступны организации
 */
enum class OrganizationFeatureCode {
    /**
     * Оплата картой
     */
    @SerializedName("MobilePayment.Card") MOBILE_PAYMENT_CARD,
    /**
     * Оплата GooglePay
     */
    @SerializedName("MobilePayment.GooglePay") MOBILE_PAYMENT_GPAY,
    /**
     * Возможность указать размер чаевых при оплате картой
     */
    @SerializedName("MobilePayment.Card.Tips") MOBILE_PAYMENT_CARD_TIPS,
    /**
     * Оплата через СберБанк Онлайн
     */
    @SerializedName("MobilePayment.Sbol") MOBILE_PAYMENT_SBOL,
    /**
     * Участвует в программе лояльности Плазиус
     */
    @SerializedName("Loyalty.Evnovel") LOYALTY_EVNOVEL,
    /**
     * Участвует в программе лояльности Спасибо (Сбербанк)
     */
    @SerializedName("Loyalty.Spasibo") LOYALTY_SPASIBO,
    /**
     * Поддерживает маркетинговые акции
     */
    @SerializedName("Loyalty.Evnovel.MarketingCampaigns") MARKETING_CAMPAIGNS,
    /**
     * Доступен ранний чекин
     */
    @SerializedName("EarlyCheckIn") EARLY_CHECK_IN,
    /**
     * Поддерживает отключение чекина после предчека.
     * Для ресторанов.
     */
    @SerializedName("DeniedCheckinAfterPrecheque") CHECK_IN_AFTER_PRECHEQUE_BLOCKED,

    /**
     * Доступен предзаказ
     */
    @SerializedName("Preorder") PRE_ORDER,

    /**
     * Доступны позиции с подписками
     */
    @SerializedName("Abonnement") ABONEMENT,
    @SerializedName("Vitrina") VITRINA,

    /**
     * Доступна доставка
     */
    @SerializedName("Delivery") DELIVERY,
    /**
     * Доступен вызов официанта к столику
     */
    @SerializedName("CallWaiter") CALL_WAITER,

    /**
     * Доступен редактирование заказа после чекина
     */
    @SerializedName("CheckinInTable") CHECK_IN_TABLE,
    /**
     * Доступно оформление предзаказов
     */
    @SerializedName("Reservation") RESERVATION,
    /**
     * Разделение заказ на двоих
     */
    @SerializedName("SplitOrder") SPLIT_ORDER,
    /**
     * Доступны электронные билеты
     */
    @SerializedName("Barcode") RPK_CODE,

    @SerializedName("BarcodeWithScanner") RPK_CODE_WITH_BARCODE,
    @SerializedName("Promocode") CHEQUE_CODE,

    /**
     * Доступно отправить ссылку на приглашение для "Разделить заказ на двоих" по SMS или Email
     */
    @SerializedName("SplitInvite") SPLIT_INVITE,

    /**
     * Last entry, ordinal 21, the highest id of() accepts.
     */
    @SerializedName("EmailRequired") EMAIL_REQUIRED,
    /**
     * The semicolon ends the entry list; Kotlin requires it before the companion object.
     */
    ;
    companion object {
        /**
         * Looks up by declaration position, not by the annotated string: of(0) is
         * MOBILE_PAYMENT_CARD, of(16) is SPLIT_ORDER. Inserting or reordering entries shifts every
         * later id. An id below 0 or above 21 throws NoSuchElementException.
         */
        fun of(id: Int): OrganizationFeatureCode = values().first { it.ordinal == id }
    }
}
