package rpk

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView

/**
 * Presenter of the payment code (RPK) screen of the order flow.
 * No screen of the app binds it yet and nothing calls into it, so it holds no state of its own;
 * the component that names it can still inject it.
 */
@InjectViewState
class RpkPresenter2 : BasePresenter<MvpView>()
