/*
 * Keeps the phone-login validation state by folding a stream of actions into it. Public methods
 * push actions into a relay. Once setup has subscribed, each action moves to the io scheduler and
 * is routed by type through a handler. Scan then turns it into a new state, which a behavior relay
 * replays to observers. A submit either emits an SMS-validation event with the current phone or
 * feeds a tap action back into the same relay. Call setup before sending actions; reset calls
 * dispose on the scope.
 */
package ru.evnovel.guestapp.usecase.auth

import app.repository2.InformationRepository
import app.rx.ioToMainSingle
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.app.InformationUrl
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import ru.evnovel.guestapp.model.auth.AuthValidationState
import ru.evnovel.guestapp.model.auth.AuthValidationState.WarningMessageType.NONE
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class AuthValidationUseCase(
    private val infoRepository: InformationRepository
) : DisposableScope() {

    val state: Observable<AuthValidationState>
    val events: Observable<Event>

    /**
     * This is a publish relay, so any action sent before setup subscribes is dropped.
     */
    internal val actionsSource = PublishRelay.create<Action>()
    /**
     * New state subscribers get the latest state at once, and the submit handler reads its current
     * value synchronously.
     */
    internal val stateChangesSource =
            BehaviorRelay.create<AuthValidationState>()
    /**
     * Events are not replayed, so a ShowSmsValidation sent while no one subscribes is lost.
     */
    internal val eventsSource =
            PublishRelay.create<Event>()

    init {
        state = stateChangesSource
        events = eventsSource
    }

    fun setup() {
        subscribeToActionChanges()
    }

    fun reset() {
        dispose()
    }

    /**
     * Each phone update also clears any shown warning in the reducer.
     */
    fun updateValidationByPhone(phone: String, isPhoneValid: Boolean) {
        actionsSource.accept(Action.UpdateValidationByPhone(phone, isPhoneValid))
    }

    fun submitValidation() {
        actionsSource.accept(Action.SubmitValidation())
    }

    fun hideValidationWarning() {
        actionsSource.accept(Action.HideValidationWarning())
    }

    fun loadUrls(): Single<List<InformationUrl>> {
        return infoRepository.getInformationUrls().ioToMainSingle()
    }

    private fun subscribeToActionChanges() {
        safeSubscribe {
            // Scan emits AuthValidationState.default first on subscription, so the state relay has
            // a value right after setup. A SubmitValidation also reaches scan and falls to else,
            // which re-emits the unchanged state.
            actionsSource
                    .observeOn(Schedulers.io())
                    .compose(createActionTransformer())
                    .scan(AuthValidationState.default) { state: AuthValidationState, action ->
                        when (action) {
                            is Action.UpdateValidationByPhone -> state.copy(
                                    isPhoneValid = action.isPhoneValid,
                                    phone = action.phone,
                                    warningMessageType = NONE
                            )
                            is Action.UpdateValidationByTap -> state.copy(
                                    warningMessageType = when {
                                        // For example, a tap with an invalid phone always yields
                                        // PHONE_ERROR, whatever isValid says.
                                        state.isPhoneValid.not() -> AuthValidationState.WarningMessageType.PHONE_ERROR
                                        // If the phone is valid but isValid is false, the previous
                                        // warning is kept.
                                        state.isValid -> NONE
                                        else -> state.warningMessageType
                                    }
                            )
                            is Action.HideValidationWarning -> state.copy(
                                    warningMessageType = NONE
                            )
                            else -> state
                        }
                    }
                    .subscribe({ newState ->
                        stateChangesSource.accept(newState)
                    }, { exception ->
                        Timber.tag(TAG).d(exception)
                        throw exception
                    })
        }
    }

    /**
     * The publish call shares one upstream subscription among the four ofType branches, and merge
     * joins their outputs back into one stream.
     */
    private fun createActionTransformer(): ObservableTransformer<Action, Action> = ObservableTransformer { o ->
        o.publish { shared ->
            Observable.merge(
                    listOf(
                            shared.ofType(Action.HideValidationWarning::class.java)
                                    .compose(createDefaultActionHandler()),
                            shared.ofType(Action.SubmitValidation::class.java)
                                    .compose(createSubmitValidationHandler()),
                            shared.ofType(Action.UpdateValidationByPhone::class.java)
                                    .compose(createDefaultActionHandler()),
                            shared.ofType(Action.UpdateValidationByTap::class.java)
                                    .compose(createDefaultActionHandler())
                    )
            )
        }
    }

    /**
     * This is an identity pass-through; actions using it reach scan unchanged.
     */
    internal fun createDefaultActionHandler(): ObservableTransformer<Action, Action> = ObservableTransformer { o ->
        o
    }

    internal fun createSubmitValidationHandler(): ObservableTransformer<Action.SubmitValidation, Action> =
            ObservableTransformer { o ->
                o.doOnNext {
                    // The value is read when the submit is handled, so it reflects only actions
                    // already reduced by scan.
                    val state = stateChangesSource.value;
                    if (state != null && state.isValid) {
                        // On a valid state only the event is raised, and the state stays as it is.
                        eventsSource.accept(Event.ShowSmsValidation(state.phone))
                    } else {
                        // This re-enters actionsSource, so the tap passes through the whole
                        // pipeline after this submit and sets the warning in scan.
                        actionsSource.accept(Action.UpdateValidationByTap())
                    }
                }.map { it }
            }

    /**
     * UpdateValidationByTap has no public method; only the submit handler produces it.
     */
    sealed class Action {
        class UpdateValidationByTap : Action()
        class SubmitValidation : Action()
        class HideValidationWarning : Action()
        data class UpdateValidationByPhone(
                val phone: String,
                val isPhoneValid: Boolean
        ) : Action()
    }

    sealed class Event {
        class ShowSmsValidation(val phone: String) : Event()
    }

    companion object {
        private const val TAG = "AuthValidationUseCase"
    }
}
