package orderfeedback

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView

/**
 * Presenter of the feedback on an order. No screen of the app attaches to it yet: it only takes its place in the
 * graph that injects it, and has no members of its own.
 */
@InjectViewState
class OrderFeedbackPresenter : BasePresenter<MvpView>()
