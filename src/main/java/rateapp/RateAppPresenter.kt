package rateapp

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView

/**
 * Presenter of the ask-to-rate-the-app screen.
 * No screen of the app binds it yet and nothing calls into it, so it holds no state of its own;
 * the component that names it can still inject it.
 */
@InjectViewState
class RateAppPresenter : BasePresenter<MvpView>()
