package cheque

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView

/**
 * Presenter of the pre-cheque (the bill asked for at the table) screen.
 * No screen of the app binds it yet and nothing calls into it, so it holds no state of its own;
 * the component that names it can still inject it.
 */
@InjectViewState
class PreChequePresenter : BasePresenter<MvpView>()
