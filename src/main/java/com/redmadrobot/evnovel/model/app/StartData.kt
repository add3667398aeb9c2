package com.redmadrobot.evnovel.model.app

import com.redmadrobot.plazius.model.app.ExternalAction

/**
 * Данные соответствующие событию запуска приложения. Сюда не включено время, когда это событие
 * происходит.
 *
 * [externalAction] - объект описывающий внешнее действие, если оно имело место.
 */
data class StartData(val externalAction: ExternalAction?)
