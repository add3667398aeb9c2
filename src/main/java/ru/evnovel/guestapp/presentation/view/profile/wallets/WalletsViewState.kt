package ru.evnovel.guestapp.presentation.view.profile.wallets

import androidx.recyclerview.widget.h_2
import com.arellomobile.mvp.viewstate.a_2
import com.arellomobile.mvp.viewstate.b_2
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * Same pattern as the other state proxies. mViewCommands.b comes before the hasNotView check, and
 * mViewCommands.a runs only after all attached views received the call.
 */
class `WalletsView$$State` : a_2<WalletsView>(), WalletsView {
    override fun onPlaceDetailsClicked(guid: String) {
        val command = OnPlaceDetailsClickedCommand(guid)
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onPlaceDetailsClicked(guid)
        }
        mViewCommands.a(command)
    }

    override fun showData(data: List<DisplayableItem>, diffResult: h_2.e_2) {
        val command = ShowDataCommand(data, diffResult)
        mViewCommands.b(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showData(data, diffResult)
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

    /**
     * data and diffResult are kept by reference as one pair. apply always passes them together, so
     * a view never receives a diff without the list it came with.
     */
    inner class ShowDataCommand(data: List<DisplayableItem>, diffResult: h_2.e_2) : b_2<WalletsView>("showData", i1.a_2::class.java) {
        @JvmField
        val data: List<DisplayableItem>
        @JvmField
        val diffResult: h_2.e_2

        init {
            this.data = data
            this.diffResult = diffResult
        }

        override fun apply(view: WalletsView) {
            view.showData(data, diffResult)
        }
    }

    inner class ShowStubCommand : b_2<WalletsView>("showStub", i1.a_2::class.java) {
        override fun apply(view: WalletsView) {
            view.showStub()
        }
    }

    /**
     * This is the only command in this class that passes td.a_2; showData and showStub pass
     * i1.a_2.
     */
    inner class OnPlaceDetailsClickedCommand(guid: String) : b_2<WalletsView>("onPlaceDetailsClicked", td.a_2::class.java) {
        @JvmField
        val guid: String

        init {
            this.guid = guid
        }

        override fun apply(view: WalletsView) {
            view.onPlaceDetailsClicked(guid)
        }
    }
}
