/*
 * Moxy's command queue sees each call before it reaches the views, so a view that attaches later
 * can replay it. Each method builds a command and passes it to beforeApply. If no view is attached
 * it returns there, skipping afterApply. Otherwise it calls every attached view first and then
 * afterApply.
 */
package startview

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

/**
 * Moxy view state of [StartView]. The error and the content share one tag, so a view that
 * attaches later gets only the latest of the two.
 */
class StartViewState : MvpViewState<StartView>(), StartView {

    override fun showErrorWithRetry(message: String) {
        val command = ShowErrorWithRetryCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showErrorWithRetry(message)

        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showContent()

        mViewCommands.afterApply(command)
    }

    /**
     * The message is kept in the command so a replay shows the same text.
     */
    inner class ShowErrorWithRetryCommand(val message: String) :
        ViewCommand<StartView>(TAG_SCREEN_STATE, AddToEndSingleStrategy::class.java) {
        override fun apply(view: StartView) {
            view.showErrorWithRetry(message)
        }
    }

    inner class ShowContentCommand :
        ViewCommand<StartView>(TAG_SCREEN_STATE, AddToEndSingleStrategy::class.java) {
        override fun apply(view: StartView) {
            view.showContent()
        }
    }

    private companion object {
        const val TAG_SCREEN_STATE = "screenState"
    }
}
