package ru.evnovel.guestapp.presentation.view.profile.webreservation

import com.arellomobile.mvp.viewstate.a_2
import com.arellomobile.mvp.viewstate.b_2

/**
 * Same pattern as the other state proxies. With no view attached, the command still reaches
 * mViewCommands.b, while the loop and mViewCommands.a are skipped.
 */
class `WebReservationView$$State` : a_2<WebReservationView>(), WebReservationView {
    override fun loadContent(url: String) {
        val command = LoadContentCommand(url)
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.loadContent(url)
        }
        mViewCommands.a(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.a(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.a(command)
    }

    override fun showStub() {
        val command = ShowStubCommand()
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showStub()
        }
        mViewCommands.a(command)
    }

    override fun switchToPdfViewer(url: String, onErrorText: String) {
        val command = SwitchToPdfViewerCommand(url, onErrorText)
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToPdfViewer(url, onErrorText)
        }
        mViewCommands.a(command)
    }

    /**
     * loadContent, showContent, showLoading and showStub pass i1.a_2; only switchToPdfViewer
     * passes td.a_2. The tag string equals the view method's name in each command.
     */
    inner class LoadContentCommand constructor(url: String) : b_2<WebReservationView>("loadContent", i1.a_2::class.java) {
        @JvmField
        val url: String

        init {
            this.url = url
        }

        override fun apply(view: WebReservationView) {
            view.loadContent(url)
        }
    }

    inner class ShowContentCommand : b_2<WebReservationView>("showContent", i1.a_2::class.java) {
        override fun apply(view: WebReservationView) {
            view.showContent()
        }
    }

    inner class ShowLoadingCommand : b_2<WebReservationView>("showLoading", i1.a_2::class.java) {
        override fun apply(view: WebReservationView) {
            view.showLoading()
        }
    }

    inner class ShowStubCommand : b_2<WebReservationView>("showStub", i1.a_2::class.java) {
        override fun apply(view: WebReservationView) {
            view.showStub()
        }
    }

    /**
     * url and onErrorText travel in one command, so apply always hands both to switchToPdfViewer
     * in the view method's parameter order.
     */
    inner class SwitchToPdfViewerCommand constructor(url: String, onErrorText: String) : b_2<WebReservationView>("switchToPdfViewer", td.a_2::class.java) {
        @JvmField
        val url: String
        @JvmField
        val onErrorText: String

        init {
            this.url = url
            this.onErrorText = onErrorText
        }

        override fun apply(view: WebReservationView) {
            view.switchToPdfViewer(url, onErrorText)
        }
    }
}
