package app.di.module

import dagger.Module

/**
 * Coach marks (first-use hints). Their state lives in PersistentStorage, bound by the root
 * component, so this module adds no bindings of its own.
 */
@Module
class CoachModule
