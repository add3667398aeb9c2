package app.di.module

import dagger.Module

/**
 * Shared UI helpers. ResourceManager and PermissionsManager have @Inject constructors, so this
 * module adds no bindings of its own.
 */
@Module
class UiKitModule
