/*
 * Holds the validation state of the phone-entry screen in a unidirectional loop. The public
 * methods push Actions into actionsSubject. Once setup has run, one background pipeline splits
 * those actions by type and folds them with scan into AuthValidationState, starting from the
 * default, then stores each result in stateSubject. SubmitValidation reads the latest stored
 * state: if it is valid, a ProceedToSms event is emitted; otherwise a SubmitFailed action is fed
 * back into the same relay, and the next pass sets the warning type. Actions change state only
 * after setup; reset calls dispose of the DisposableScope.
 */
package auth

import logging.Logger
import app.relay.EmitRelay
import app.relay.ValueRelay
import app.visits.DisposableScope
import app.threads.ThreadSchedulers
import com.redmadrobot.plazius.model.app.auth.AuthValidationState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class AuthValidationStore : DisposableScope() {

    sealed class Action {
        class HideValidationWarning : Action()
        class SubmitValidation : Action()

        data class UpdateValidationByPhone(val phone: String, val isPhoneValid: Boolean) : Action()

        class SubmitFailed : Action()
    }

    sealed class Event {
        class ProceedToSms(val phone: String) : Event()
    }

    /**
     * Single input of the loop; actions sent by the store itself (SubmitFailed) also re-enter
     * here.
     */
    private val actionsSubject: EmitRelay<Action> = EmitRelay.create()
    /**
     * A value relay, so applySubmitValidation can read the latest state synchronously through
     * value.
     */
    private val stateSubject: ValueRelay<AuthValidationState> = ValueRelay.create()
    /**
     * One-off outputs that are not part of the state.
     */
    private val eventsSubject: EmitRelay<Event> = EmitRelay.create()

    // Flows
    private val stateFlow = stateSubject

    private val eventFlow = eventsSubject

    // Public flows
    val state: Observable<AuthValidationState>
        get() = stateFlow

    val events: Observable<Event>
        get() = eventFlow

    /**
     * Routes each action through the per-type branches of applyActionTransforms.
     */
    private fun createActionTransformer() = ObservableTransformer<Action, Action> {
        applyActionTransforms(it)
    }

    /**
     * Identity pass-through for actions that need no side effect.
     */
    private fun createDefaultActionHandler() = ObservableTransformer<Action, Action> {
        it
    }

    private fun createSubmitValidationHandler() = ObservableTransformer<Action.SubmitValidation, Action> {
        applySubmitValidation(it)
    }

    fun hideValidationWarning() {
        actionsSubject.accept(Action.HideValidationWarning())
    }

    fun reset() {
        dispose()
    }

    fun setup() {
        subscribeToActionChanges()
    }

    fun submitValidation() {
        actionsSubject.accept(Action.SubmitValidation())
    }

    fun updateValidationByPhone(phone: String, isPhoneValid: Boolean) {
        actionsSubject.accept(
            Action.UpdateValidationByPhone(
                phone = phone,
                isPhoneValid = isPhoneValid
            )
        )
    }

    private fun applyActionTransforms(observable: Observable<Action>): ObservableSource<Action> {
        fun transform(it: Observable<Action>): ObservableSource<Action> {
            val hideValidationTransform = it.ofType(Action.HideValidationWarning::class.java)
                .compose(createDefaultActionHandler())
            val submitValidationTransform = it.ofType(Action.SubmitValidation::class.java)
                .compose(createSubmitValidationHandler())
            val updateValidationByPhoneTransform = it.ofType(Action.UpdateValidationByPhone::class.java)
                .compose(createDefaultActionHandler())
            val submitFailedTransform = it.ofType(Action.SubmitFailed::class.java)
                .compose(createDefaultActionHandler())

            return Observable.merge(
                listOf(
                    hideValidationTransform,
                    submitValidationTransform,
                    updateValidationByPhoneTransform,
                    submitFailedTransform
                )
            )
        }
        // publish shares one upstream subscription among the four ofType branches, so each action
        // goes to exactly one branch once before the branches are merged again.
        return observable.publish {
            transform(it)
        }
    }

    private fun applySubmitValidation(observable: Observable<Action.SubmitValidation>): ObservableSource<Action> {
        fun onNext(action: Action.SubmitValidation) {
            // Before setup the value can be null, which is treated like an invalid state and leads
            // to SubmitFailed.
            val currentState = stateSubject.value
            // Because this runs before scan sees the current action, it reads the state produced
            // by earlier actions only.
            if (currentState != null && currentState.isValid) {
                eventsSubject.accept(
                    Event.ProceedToSms(
                        phone = currentState.phone
                    )
                )
            } else {
                // The failure action travels the whole pipeline again; combineState then picks the
                // warning.
                actionsSubject.accept(Action.SubmitFailed())
            }
        }

        fun applyAction(action: Action.SubmitValidation): Action {
            return action
        }

        // The SubmitValidation action is still forwarded to scan, where it falls to the else
        // branch and leaves the state unchanged.
        return observable.doOnNext(::onNext)
            .map(::applyAction)
    }

    private fun subscribeToActionChanges() {
        fun onNext(result: AuthValidationState) {
            stateSubject.accept(result)
        }

        fun onError(cause: Throwable) {
            Logger.tag(TAG).log(cause)
            throw cause
        }

        fun runWithScope() = run {
            // combineState, the state updates and the ProceedToSms emission run on the background
            // scheduler, not on the caller's thread.
            val observable = actionsSubject.observeOn(ThreadSchedulers.background())

            val actionsTransformed = observable.compose(createActionTransformer())

            // Example: UpdateValidationByPhone("123", false) sets isPhoneValid=false and warning
            // NONE; a following SubmitFailed then gives PHONE_ERROR.
            fun combineState(prevState: AuthValidationState, action: Action): AuthValidationState {
                var newState = prevState
                when (action) {
                    is Action.UpdateValidationByPhone -> {
                        newState = prevState.copy(
                            isPhoneValid = action.isPhoneValid,
                            phone = action.phone,
                            warningMessageType = AuthValidationState.WarningMessageType.NONE
                        )
                    }

                    is Action.HideValidationWarning -> {
                        newState = prevState.copy(
                            warningMessageType = AuthValidationState.WarningMessageType.NONE
                        )
                    }

                    is Action.SubmitFailed -> {
                        newState = prevState.copy(
                            warningMessageType = if (!prevState.isPhoneValid) {
                                AuthValidationState.WarningMessageType.PHONE_ERROR
                            } else {
                                if (prevState.isValid) {
                                    AuthValidationState.WarningMessageType.NONE
                                } else {
                                    prevState.warningMessageType
                                }
                            }
                        )
                    }

                    else -> {

                    }
                }
                return newState
            }

            // scan emits the default state first, so stateSubject holds a value right after setup,
            // even before any action arrives.
            val result = actionsTransformed.scan(AuthValidationState.default, ::combineState)
            result.subscribe(::onNext, ::onError)
        }
        safeSubscribe {
            runWithScope()
        }
    }

    companion object {
        private const val TAG = "AuthValidationUseCase"
    }
}
