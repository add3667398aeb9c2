package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Кдючи фич, которые доступны организации
 */
enum class OrganizationFeatureCode {
    /**
     * Оплата картой
     */
    @c_2("MobilePayment.Card") MOBILE_PAYMENT_CARD,
    /**
     * Оплата GooglePay
     */
    @c_2("MobilePayment.GooglePay") MOBILE_PAYMENT_GPAY,
    /**
     * Возможность указать размер чаевых при оплате картой
     */
    @c_2("MobilePayment.Card.Tips") MOBILE_PAYMENT_CARD_TIPS,
    /**
     * Оплата через СберБанк Онлайн
     */
    @c_2("MobilePayment.Sbol") MOBILE_PAYMENT_SBOL,
    /**
     * Участвует в программе лояльности Плазиус
     */
    @c_2("Loyalty.Evnovel") LOYALTY_EVNOVEL,
    /**
     * Участвует в программе лояльности Спасибо (Сбербанк)
     */
    @c_2("Loyalty.Spasibo") LOYALTY_SPASIBO,
    /**
     * Поддерживает маркетинговые акции
     */
    @c_2("Loyalty.Evnovel.MarketingCampaigns") MARKETING_CAMPAIGNS,
    /**
     * Доступен ранний чекин
     */
    @c_2("EarlyCheckIn") EARLY_CHECK_IN,
    /**
     * Поддерживает отключение чекина после предчека.
     * Для ресторанов.
     */
    @c_2("DeniedCheckinAfterPrecheque") CHECK_IN_AFTER_PRECHEQUE_BLOCKED,

    /**
     * Доступен предзаказ
     */
    @c_2("Preorder") PRE_ORDER,

    /**
     * Доступны позиции с подписками
     */
    @c_2("Abonnement") ABONEMENT,
    @c_2("Vitrina") VITRINA,

    /**
     * Доступна доставка
     */
    @c_2("Delivery") DELIVERY,
    /**
     * Доступен вызов официанта к столику
     */
    @c_2("CallWaiter") CALL_WAITER,

    /**
     * Доступен редактирование заказа после чекина
     */
    @c_2("CheckinInTable") CHECK_IN_TABLE,
    /**
     * Доступно оформление предзаказов
     */
    @c_2("Reservation") RESERVATION,
    /**
     * Разделение заказ на двоих
     */
    @c_2("SplitOrder") SPLIT_ORDER,
    /**
     * Доступны электронные билеты
     */
    @c_2("Barcode") RPK_CODE,

    @c_2("BarcodeWithScanner") RPK_CODE_WITH_BARCODE,
    @c_2("Promocode") CHEQUE_CODE,

    /**
     * Доступно отправить ссылку на приглашение для "Разделить заказ на двоих" по SMS или Email
     */
    @c_2("SplitInvite") SPLIT_INVITE,

    /**
     * Last entry, ordinal 21, the highest id of() accepts.
     */
    @c_2("EmailRequired") EMAIL_REQUIRED,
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
