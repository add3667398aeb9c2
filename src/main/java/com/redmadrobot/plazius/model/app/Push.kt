package com.redmadrobot.plazius.model.app

/**
 * Базовый класс для пуш-уведомлений
 */
sealed class Push (val alert: String): ExternalAction()
