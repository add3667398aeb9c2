/*
 * Declares the sealed root type that web-order screen states extend.
 */
package ru.evnovel.guestapp.usecase.user.web_order

sealed class WebOrderScreenState
