package ru.evnovel.guestapp.di.scope.device.user

import javax.inject.Scope

/**
 * Lifetime of the table booking wizard: one instance of each binding scoped with it per
 * reservation component, shared by the wizard's pages, until ComponentControllerImpl drops that
 * component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReservationScope
