/*
 * Routes every WebReservationView call through a Moxy command queue, so that page-loading state
 * survives until a view is attached. The switch to the PDF viewer, by contrast, reaches only the
 * views attached at that moment. Each override creates a command, runs beforeApply, forwards the
 * call to every attached view and then runs afterApply.
 */
package ru.evnovel.guestapp.presentation.view.profile.webreservation

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
// The obfuscated strategies (i1.a_2, i1.d_2, i1.e_2, td.a_2) are taken as AddToEndSingle, OneExecutionState,
// SingleState and Skip, as their comments imply (most likely; not settled by use).

/**
 * Same pattern as the other state proxies. With no view attached, the command still reaches
 * mViewCommands.beforeApply, while the loop and mViewCommands.afterApply are skipped.
 */
class `WebReservationView$$State` : MvpViewState<WebReservationView>(), WebReservationView {
    /**
     * Under AddToEndSingleStrategy only the latest loadContent stays queued. After loadContent(a)
     * and then loadContent(b), a view attaching later loads just b, and it does so after any
     * loading, content or stub commands that were queued before b.
     */
    override fun loadContent(url: String) {
        val command = LoadContentCommand(url)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.loadContent(url)
        }
        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showStub() {
        val command = ShowStubCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showStub()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * With SkipStrategy nothing is queued, so if no view is attached when this runs, no view ever
     * switches to the PDF viewer for this call.
     */
    override fun switchToPdfViewer(url: String, onErrorText: String) {
        val command = SwitchToPdfViewerCommand(url, onErrorText)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToPdfViewer(url, onErrorText)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * loadContent, showContent, showLoading and showStub pass AddToEndSingleStrategy; only switchToPdfViewer
     * passes SkipStrategy. The tag string equals the view method's name in each command.
     */
    inner class LoadContentCommand constructor(url: String) : ViewCommand<WebReservationView>("loadContent", AddToEndSingleStrategy::class.java) {
        /**
         * The url is stored by reference and reused unchanged each time the queue replays this
         * command onto a view.
         */
        @JvmField
        val url: String

        init {
            this.url = url
        }

        override fun apply(view: WebReservationView) {
            view.loadContent(url)
        }
    }

    inner class ShowContentCommand : ViewCommand<WebReservationView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebReservationView) {
            view.showContent()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<WebReservationView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebReservationView) {
            view.showLoading()
        }
    }

    inner class ShowStubCommand : ViewCommand<WebReservationView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebReservationView) {
            view.showStub()
        }
    }

    inner class SwitchToPdfViewerCommand constructor(url: String, onErrorText: String) : ViewCommand<WebReservationView>("switchToPdfViewer", SkipStrategy::class.java) {
        @JvmField
        val url: String
        @JvmField
        val onErrorText: String

        /**
         * onErrorText is carried alongside url and passed to the view unchanged, and this class
         * never reads it itself.
         */
        init {
            this.url = url
            this.onErrorText = onErrorText
        }

        override fun apply(view: WebReservationView) {
            view.switchToPdfViewer(url, onErrorText)
        }
    }
}
