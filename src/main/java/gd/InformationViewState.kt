/*
 * Sits between the presenter and its InformationView, so the presenter can call the view whether
 * or not one is attached. Page state (loading, stub, web view URL, toolbar title) uses
 * AddToEndSingleStrategy, so a newly attached view gets only the latest of each. One-off actions
 * (error, reload, back, opening a URI, e-mail, close) use OneExecutionStateStrategy and leave the
 * queue once delivered. mViewCommands holds the queue and mViews the attached views; both are
 * inherited from MvpViewState.
 */
package gd

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Moxy view state of [InformationView]: each call is kept as a command by the strategy the view names for
 * it and given to the views attached now and later.
 */
class InformationViewState : MvpViewState<InformationView>(), InformationView {

    /**
     * Every override below follows these same four steps; only the command type and its arguments
     * change.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        // The command is recorded in the queue by its strategy first, so it is kept even when no
        // view is attached yet.
        mViewCommands.beforeApply(command)
        // With no view attached, the call stops here, and the recorded command is replayed to the
        // next view that attaches.
        if (hasNotView()) return

        for (view in mViews) view.showLoading()

        // This runs after the views have received the call. OneExecutionStateStrategy commands are
        // removed from the queue here, while AddToEndSingleStrategy commands stay for later views.
        mViewCommands.afterApply(command)
    }

    /**
     * The tag showLoading names the command. AddToEndSingleStrategy drops any earlier command with
     * the same tag, so only the latest showLoading is kept.
     */
    inner class ShowLoadingCommand() : ViewCommand<InformationView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.showLoading()
        }
    }

    override fun showStub() {
        val command = ShowStubCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showStub()

        mViewCommands.afterApply(command)
    }

    inner class ShowStubCommand() : ViewCommand<InformationView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.showStub()
        }
    }

    /**
     * Calling initWebView with URL A and then with URL B leaves only the B command in the queue,
     * so a view that attaches later loads B alone.
     */
    override fun initWebView(url: String) {
        val command = InitWebViewCommand(url)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.initWebView(url)

        mViewCommands.afterApply(command)
    }

    inner class InitWebViewCommand(val url: String) : ViewCommand<InformationView>("initWebView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.initWebView(url)
        }
    }

    override fun applyToolbarTitle(title: String) {
        val command = ApplyToolbarTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.applyToolbarTitle(title)

        mViewCommands.afterApply(command)
    }

    inner class ApplyToolbarTitleCommand(val title: String) : ViewCommand<InformationView>("applyToolbarTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.applyToolbarTitle(title)
        }
    }

    /**
     * The error is shown only once, so a view attached later will not see it again. If no view was
     * attached when the error came, it waits for the first view to attach.
     */
    override fun showError(errorMessage: Int) {
        val command = ShowErrorCommand(errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showError(errorMessage)

        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val errorMessage: Int) : ViewCommand<InformationView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.showError(errorMessage)
        }
    }

    override fun reloadWebView() {
        val command = ReloadWebViewCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.reloadWebView()

        mViewCommands.afterApply(command)
    }

    inner class ReloadWebViewCommand() : ViewCommand<InformationView>("reloadWebView", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.reloadWebView()
        }
    }

    override fun navigateBack() {
        val command = NavigateBackCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.navigateBack()

        mViewCommands.afterApply(command)
    }

    inner class NavigateBackCommand() : ViewCommand<InformationView>("navigateBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.navigateBack()
        }
    }

    /**
     * uri and errorMessage are held in the command so that a queued call can run later with the
     * same values.
     */
    override fun openUriViewActivity(uri: Uri, errorMessage: Int) {
        val command = OpenUriViewActivityCommand(uri, errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.openUriViewActivity(uri, errorMessage)

        mViewCommands.afterApply(command)
    }

    inner class OpenUriViewActivityCommand(val uri: Uri, val errorMessage: Int) : ViewCommand<InformationView>("openUriViewActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.openUriViewActivity(uri, errorMessage)
        }
    }

    override fun sendEmail(email: String, subject: String, body: String, cc: String, errorMessage: Int) {
        val command = SendEmailCommand(email, subject, body, cc, errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.sendEmail(email, subject, body, cc, errorMessage)

        mViewCommands.afterApply(command)
    }

    /**
     * All five arguments are kept in the command so the call can be replayed to a view that
     * attaches later.
     */
    inner class SendEmailCommand(val email: String, val subject: String, val body: String, val cc: String, val errorMessage: Int) : ViewCommand<InformationView>("sendEmail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.sendEmail(email, subject, body, cc, errorMessage)
        }
    }

    /**
     * Like navigateBack, this is a one-off action. With no view attached, it waits in the queue
     * until a view attaches.
     */
    override fun close() {
        val command = CloseCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.close()

        mViewCommands.afterApply(command)
    }

    inner class CloseCommand() : ViewCommand<InformationView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InformationView) {
            view.close()
        }
    }
}

