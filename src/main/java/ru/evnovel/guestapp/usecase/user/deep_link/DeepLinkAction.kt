package ru.evnovel.guestapp.usecase.user.deep_link

/**
 * Common base for deep-link results. NavigationAction is its subclass.
 */
sealed class DeepLinkAction
