/*
 * Drives the SMS code step of sign-in. On first attach it starts a 60-second countdown. The view
 * then calls checkSmsCode2 to verify a code and load the profile, or resendSms2 to ask for a new
 * code and restart the countdown. Both requests show loading on subscribe and restore content in
 * doFinally, whatever the outcome. Success picks a start route from the build flag and the profile
 * name, and every failure goes through handleAuthError.
 */
package app.auth.presenter

import android.os.CountDownTimer
import app.auth.view.AuthSmsView
import base.BasePresenter
import app.component.AppComponentHolder
import app.ids.BuildConfig
import resources.ResourceManager
import app.rx.applyCompletableSchedulers
import app.rx.applySingleSchedulers
import auth.AuthInteractor
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.ExternalAction
import io.reactivex.Single
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction
import ru.evnovel.guestapp.utils.getErrorMessage
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class CheckSmsPresenter(
    private val phoneNumber: String,
    val deeplink: ExternalAction?,
    val agreementState: Boolean?
) : BasePresenter<AuthSmsView>() {

    init {
        // Injection runs in the constructor, before any lateinit field is read; done later, the
        // first use of checkSmsUseCase would throw.
        AppComponentHolder.instance.getAuth().inject(this)
    }

    @Inject
    lateinit var checkSmsUseCase: AuthInteractor
    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    internal lateinit var startRouter: StartRouter
    @Inject
    internal lateinit var crashReporter: CrashReporter

    /**
     * The checks run top to bottom, so network exceptions are matched before XException. The
     * argument named progress carries the entered code; when it is present, the XException message
     * is tracked against it. The resend path passes none and so skips that tracking. Whichever
     * branch is taken, reportError is called afterwards.
     */
    private fun handleAuthError(e: Throwable, progress: String? = null) {

        when {
            e is ConnectException || e is SocketTimeoutException -> {
                viewState.showError(resourceManager.getString(R.string.authorization_check_sms_error_unable_to_connect))
            }
            e is UnknownHostException -> {
                viewState.showError(resourceManager.getString(R.string.error_server_no_connection_text))
            }
            e is XException -> {

                progress?.let { checkSmsUseCase.trackErrorAuth(it, e.getErrorMessage(resourceManager, crashReporter, "AuthorizationCheckSmsPresenter")) }

                when {
                    e is XException.AuthException.WrongPassWordException -> {
                        viewState.showErrorSms(e.getErrorMessage(resourceManager, crashReporter, "AuthorizationCheckSmsPresenter"))
                    }
                    e is XException.AuthException.AttemptsCountExceededException -> {
                        // Too many attempts hands the delay message back to the previous screen
                        // instead of showing it here.
                        viewState.returnErrorToAuthActivity(resourceManager.getString(R.string.authorization_check_sms_30_sec_delay))
                    }
                    else -> {
                        viewState.showError(e.getErrorMessage(resourceManager, crashReporter, "AuthorizationCheckSmsPresenter"))
                    }
                }

            }
            else -> {
                viewState.showError(e.getErrorMessage(resourceManager, crashReporter, "AuthorizationCheckSmsPresenter"))
            }
        }

        checkSmsUseCase.reportError(e)

    }

    /**
     * Holds the running countdown so it can be cancelled on restart or destroy; it is null before
     * the first attach and after onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkSmsUseCase.trackSmsCodeStart()
        startCountdown()
    }

    override fun onDestroy() {
        // Cancelling here stops ticks from reaching the view state after the presenter is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    private fun startCountdown() {
        // Cancelling the old timer first keeps only one countdown ticking when a resend restarts
        // it.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(timeMills: Long) {
                // onTick gets the milliseconds left, and integer division drops the remainder:
                // 59_500 gives 59 seconds, so m = 0, s = 59 and the text is "00:59".
                val m = (timeMills / 1000) / 60
                val s = (timeMills / 1000) % 60
                val text = String.format("%02d:%02d", m, s)
                viewState.updateDelayTime(text)
            }

            override fun onFinish() {
                viewState.onDelayTimeExpired()
            }
        }.start()
    }

    /**
     * Uses the phoneNumber argument, not the constructor's. Single.defer builds the getProfile
     * request only after verifySmsCode completes, so the profile is fetched only for a verified
     * code.
     */
    fun checkSmsCode2(phoneNumber: String, code: String) {

        checkSmsUseCase.trackSmsCodeSuccess(BuildConfig.X_BUILD)

        safeSubscribe {
            checkSmsUseCase.verifySmsCode(phoneNumber, code)
                    .andThen(Single.defer { checkSmsUseCase.getProfile() })
                    .applySingleSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doFinally { viewState.showContent() }
                    .subscribe({
                        viewState.hideKeyboard()

                        // A null agreementState leaves the ads agreement untouched.
                        agreementState?.let {
                            checkSmsUseCase.setAdsAgreement(it, phoneNumber)
                        }

                        checkSmsUseCase.trackSuccessAuth(phoneNumber)

                        // With the flag set, the ads agreement is accepted, and a profile with a
                        // null or blank name goes to name entry first. Otherwise, and in builds
                        // without the flag, the deeplink goes straight to SwitchToPerformAction.
                        if (BuildConfig.X_BUILD) {
                            checkSmsUseCase.acceptAdsAgreement()
                            if (it.name.isNullOrBlank()) {
                                startRouter.navigate(StartNavigationAction.SwitchToEnterNameAction(deeplink))
                            } else {
                                startRouter.navigate(StartNavigationAction.SwitchToPerformAction(deeplink))
                            }
                        } else {
                            startRouter.navigate(StartNavigationAction.SwitchToPerformAction(deeplink))
                        }

                    }, {
                        handleAuthError(it, code)
                    })
        }

    }

    /**
     * resendSms is called before the request whatever its outcome. Only a successful send clears
     * the view, confirms the resend and restarts the countdown.
     */
    fun resendSms2() {
        checkSmsUseCase.resendSms()

        safeSubscribe {
            checkSmsUseCase.sendSms(phoneNumber)
                    .applyCompletableSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doFinally { viewState.showContent() }
                    .subscribe({

                        viewState.clearState()
                        viewState.showMessage(R.string.authorization_check_sms_resend_success)
                        startCountdown()
                    }, {
                        handleAuthError(it)
                    })
        }

    }

    companion object

}
