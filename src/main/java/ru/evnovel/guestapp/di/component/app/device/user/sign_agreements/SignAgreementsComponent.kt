/*
 * Dagger child graph under SignAgreementsScope. Its builder must receive a SignAgreementsModule
 * that holds the StartData. The built graph keeps one presenter for as long as it lives and
 * injects SignAgreementsActivity.
 */
package ru.evnovel.guestapp.di.component.app.device.user.sign_agreements

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.SignAgreementsModule
import ru.evnovel.guestapp.di.scope.device.user.SignAgreementsScope
import ru.evnovel.guestapp.ui.activity.start.SignAgreementsActivity

/**
 * Graph of the agreements screen of the start flow, one per StartData.
 */
@SignAgreementsScope
@Subcomponent(modules = [SignAgreementsModule::class])
interface SignAgreementsComponent {

    fun inject(activity: SignAgreementsActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): SignAgreementsComponent

        fun signAgreementsModule(module: SignAgreementsModule): Builder
    }
}
