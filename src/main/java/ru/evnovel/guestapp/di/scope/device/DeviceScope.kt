package ru.evnovel.guestapp.di.scope.device

import javax.inject.Scope

/**
 * Lifetime of the device graph (DeviceComponent): one instance of each binding scoped with it per
 * DeviceComponent, which ComponentControllerImpl builds once and keeps.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceScope
