package ru.evnovel.guestapp.di.scope.device

import javax.inject.Scope

/**
 * Lifetime of the onboarding screen: one instance of each binding scoped with it per component that
 * carries it, until ComponentControllerImpl drops that component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OnboardingScope
