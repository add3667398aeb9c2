/*
 * Presenter behind the add-email dialog, with its dependencies injected from the order component.
 * It hands the dialog parameters to the use case on first attach and enables the button from
 * debounced typing. On submit it validates the text again before running the update request, whose
 * result appears as a confirmation or as an UpdateState error.
 */
package app.paymentresult

import android.util.Patterns

import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ru.evnovel.client.R

import ru.evnovel.guestapp.utils.getErrorMessage

import app.component.AppComponentHolder

import app.dialog.AddEmailDialogParams

import app.domain.UseCase

import base.BasePresenter

import resources.ResourceManager

import app.rx.computationToMainObservable
import app.rx.ioToMainCompletable
import app.rx.subscribeObservable

import app.view2.PaymentDetailsView

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent

@InjectViewState
class AddEmailPresenter constructor(private val params: AddEmailDialogParams) : BasePresenter<PaymentDetailsView>() {

    companion object {}

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    @Inject
    lateinit var useCase: UseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    /**
     * States passed to showPaymentMethod: Idle clears any message, InvalidEmail carries the local
     * format error, and UpdateError carries the message from a failed update.
     */
    sealed class UpdateState {
        data class InvalidEmail(val message: String) : UpdateState()
        data class UpdateError(val message: String) : UpdateState()
        object Idle : UpdateState()
    }

    override fun onFirstViewAttach() {
        useCase.load(params)
    }

    /**
     * Requires non-blank text of at least five characters that also matches the platform email
     * pattern; for example "a@b" fails on length, so the pattern is never tried.
     */
    private fun isValidEmail(email: String): Boolean {
        return email.isNotBlank() &&
                email.length >= 5 &&
                Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun showFormatError() {
        viewState.showPaymentMethod(UpdateState.InvalidEmail(resourceManager.getString(R.string.add_email_dialog_format_error)))
    }

    private fun updateEmail(email: String) {
        safeSubscribe {
            useCase.update(email).ioToMainCompletable()
                    .subscribe({ viewState.showConfirmation() },
                            { error ->
                                viewState.showPaymentMethod(UpdateState.UpdateError(
                                        error.getErrorMessage(resourceManager, crashReporter, "AddEmailDialogPresenter")))
                            })
        }
    }

    fun removeEmail() {
        useCase.remove(params)
    }

    fun confirmEmail() {
        useCase.confirm(params)
        viewState.showEmptyState()
    }

    fun observeTextChanges(textChangeEvents: Observable<TextViewTextChangeEvent>) {
        safeSubscribe {
            // Only text left unchanged for 300 ms is checked, so each burst of typing yields one
            // validity value.
            val emailDebounceObservable =
                    textChangeEvents
                            .debounce(300, TimeUnit.MILLISECONDS)
                            .map { event -> isValidEmail(event.text().toString()) }
            // Each result first resets the state to Idle, clearing an earlier error, and then
            // enables the button only for a valid address.
            emailDebounceObservable.computationToMainObservable()
                    .subscribeObservable { isValid ->
                        viewState.showPaymentMethod(UpdateState.Idle)
                        viewState.setButtonEnabled(isValid)
                    }
        }
    }

    fun submitEmail(email: String) {
        viewState.showPaymentMethod(UpdateState.Idle)
        // Invalid input shows the format error without calling the use case; valid input is
        // submitted, then the update request runs and ends in a confirmation or an UpdateError.
        if (isValidEmail(email)) {
            useCase.submit(params, email)
            updateEmail(email)
        } else {
            showFormatError()
        }
    }
}
