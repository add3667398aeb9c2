package ru.evnovel.guestapp.di.scope.device.user

import javax.inject.Scope

/**
 * Lifetime of the signed-in guest's graph: one instance of each binding scoped with it per
 * UserComponent, until ComponentControllerImpl drops that component (on logout).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserScope
