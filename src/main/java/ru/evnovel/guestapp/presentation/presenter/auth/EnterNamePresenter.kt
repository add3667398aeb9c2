/*
 * Handles the name step of the auth flow: a non-blank name is saved through the use case, and
 * navigation then moves on to the stored external action. A blank name skips saving and moves on
 * directly. Text changes switch the button between next and skip.
 */
package ru.evnovel.guestapp.presentation.presenter.auth

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.ExternalAction
import base.BasePresenter
import app.rx.ioToMain
import ru.evnovel.guestapp.auth.EnterNameUseCase
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.presentation.view.auth.EnterNameView
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction
import ru.evnovel.guestapp.utils.getErrorMessage
import resources.ResourceManager
import app.component.AppComponentHolder
import javax.inject.Inject
import com.arellomobile.mvp.InjectViewState

/**
 * Презентер для [EnterNameView]
 *
 */
@InjectViewState
class EnterNamePresenter(private val externalAction: ExternalAction?) :
    BasePresenter<EnterNameView>() {

    companion object {
        private const val TAG = "EnterNamePresenter"
    }

    @Inject
    lateinit var enterNameUseCase: EnterNameUseCase
    @Inject
    internal lateinit var startRouter: StartRouter
    @Inject
    lateinit var resourceManager: ResourceManager
    @Inject
    internal lateinit var crashReporter: CrashReporter

    init {
        // Fills the @Inject fields during construction; reading any lateinit field before this
        // runs would throw.
        AppComponentHolder.instance.getAuth().inject(this)
    }

    fun onButtonClicked(value: String) {
        if (!value.isBlank()) {
            safeSubscribe {
                enterNameUseCase.changeName(value)
                    .ioToMain()
                    .doOnSubscribe { viewState.showLoading() }
                    .doOnComplete { viewState.showContent() }
                    .subscribe({
                        // Navigation happens only after the name is saved; externalAction may be
                        // null and is passed on unchanged.
                        startRouter.navigate(StartNavigationAction.SwitchToPerformAction(externalAction))
                    }, {
                        viewState.showError(it.getErrorMessage(resourceManager, crashReporter, TAG))
                    })
            }
        } else {
            // Blank input, including input that is only whitespace, skips saving but navigates the
            // same way.
            startRouter.navigate(StartNavigationAction.SwitchToPerformAction(externalAction))
        }
    }

    fun onTextChange(value: String) {
        if (!value.isBlank())
            viewState.setButtonToNext()
        else
            viewState.setButtonToSkip()
    }
}
