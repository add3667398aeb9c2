package ru.evnovel.guestapp.usecase.user.deep_link

/**
 * Common base for deep-link results. NavigationAction is its subclass.
 */
sealed class DeepLinkAction

/**
 * A load failed in a way worth retrying: the screen shows [error] with a retry button.
 */
class ErrorWithRetryAction(val error: String) : DeepLinkAction()
