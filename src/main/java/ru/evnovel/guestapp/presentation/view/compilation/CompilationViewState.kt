/*
 * Turns each CompilationView call into a command object and delivers the call to whatever views
 * are attached. Each override builds a command from its arguments and passes it to
 * mViewCommands.beforeApply, which records it according to the command's strategy. If no view is
 * attached, the method returns there; otherwise it calls the same method on every attached view
 * and then calls afterApply. The inner command classes hold the arguments and repeat the call in
 * apply, which is how a view attached later is brought up to date.
 */
package ru.evnovel.guestapp.presentation.view.compilation

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace

// Forwards each call to the attached views and keeps it as a command for views attached later.
class `CompilationView$$State` : MvpViewState<CompilationView>(), CompilationView {

    override fun showHeader(item: ShortCompilation) {
        val command = ShowHeaderCommand(item)
        // beforeApply runs before the no-view check, so the call is recorded even when nothing is
        // attached and reaches the next view through ShowHeaderCommand.apply.
        mViewCommands.beforeApply(command)
        // The early return skips afterApply as well as delivery, so the command is left as
        // beforeApply recorded it until a view is attached and receives it by replay.
        if (hasNotView()) {
            return
        }
        // Every attached view gets the same item reference that the command stores; no copy is
        // made here.
        for (it in mViews) {
            it.showHeader(item)
        }
        // afterApply is called only once every attached view has had the call.
        mViewCommands.afterApply(command)
    }

    override fun showData(data: List<ShortPlace>) {
        // A new ShowDataCommand replaces any earlier one under AddToEndSingleStrategy, so a view
        // attached later receives only the most recent list.
        val command = ShowDataCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showData(data)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        // Loading replaces only an earlier loading command. Example: showLoading, showData(list),
        // showLoading leaves the order data, loading, so a new view first receives the list and
        // then the loading state.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showStub(error: String) {
        val command = ShowStubCommand(error)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showStub(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLocationIcon() {
        // Under OneExecutionStateStrategy, afterApply drops the command once views have it, so a
        // view attached after delivery does not show the icon again.
        val command = ShowLocationIconCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showLocationIcon()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        // The error is recorded only until it is delivered. If no view is attached, it waits and
        // is shown once on the next view.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun updateFavoritesData(position: Int) {
        // Only the latest position is kept. Example: updates for positions 3 and then 5 leave one
        // command, and a later view replays only position 5.
        val command = UpdateFavoritesDataCommand(position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.updateFavoritesData(position)
        }
        mViewCommands.afterApply(command)
    }

    override fun showFavoritesError(error: String, position: Int) {
        // Error text and position are replaced together, so replay never pairs one call's message
        // with another call's position.
        val command = ShowFavoritesErrorCommand(error, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showFavoritesError(error, position)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToPlaceScreen(place: ShortPlace, compilationId: Long) {
        val command = SwitchToPlaceScreenCommand(place, compilationId)
        // If no view is attached, the navigation stays queued and runs once on the next attached
        // view instead of being lost.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.switchToPlaceScreen(place, compilationId)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToMapScreen(title: String, compilationId: Long, places: List<ShortPlace>) {
        // The title, id and places list are captured together, so a queued replay opens the map
        // with the arguments of this call.
        val command = SwitchToMapScreenCommand(title, compilationId, places)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.switchToMapScreen(title, compilationId, places)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command's tag equals the name of the view method its apply calls. Keep them in step
     * when renaming. Header, data, loading, stub and favorites commands use
     * AddToEndSingleStrategy. Location-icon, error and navigation commands use
     * OneExecutionStateStrategy.
     * The strategy is consulted only through beforeApply and afterApply, not by the delivery
     * loops.
     */
    inner class ShowHeaderCommand(
        value: ShortCompilation
    ) : ViewCommand<CompilationView>("showHeader", AddToEndSingleStrategy::class.java) {
        /**
         * This is called on replay with the view being restored. It reads item, which was set when
         * the command was built.
         */
        override fun apply(it: CompilationView) {
            it.showHeader(item)
        }

        /**
         * This is declared after apply but is set at construction, so apply always sees the value.
         */
        val item = value
    }

    inner class ShowDataCommand(
        value: List<ShortPlace>
    ) : ViewCommand<CompilationView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.showData(data)
        }

        val data = value
    }

    inner class ShowLoadingCommand : ViewCommand<CompilationView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.showLoading()
        }
    }

    inner class ShowStubCommand(
        value: String
    ) : ViewCommand<CompilationView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.showStub(error)
        }

        val error = value
    }

    inner class ShowLocationIconCommand :
        ViewCommand<CompilationView>("showLocationIcon", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.showLocationIcon()
        }
    }

    inner class ShowErrorCommand(
        value: String
    ) : ViewCommand<CompilationView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.showError(error)
        }

        val error = value
    }

    inner class UpdateFavoritesDataCommand(
        value: Int
    ) : ViewCommand<CompilationView>("updateFavoritesData", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.updateFavoritesData(position)
        }

        /**
         * The position is stored as given; nothing here checks it against any list size.
         */
        val position = value
    }

    inner class ShowFavoritesErrorCommand(
        value: String,
        value2: Int
    ) : ViewCommand<CompilationView>("showFavoritesError", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.showFavoritesError(error, position)
        }

        val error = value
        val position = value2
    }

    inner class SwitchToPlaceScreenCommand(
        value: ShortPlace,
        value2: Long
    ) : ViewCommand<CompilationView>("switchToPlaceScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.switchToPlaceScreen(place, compilationId)
        }

        val place = value
        /**
         * This is kept beside place so that replay sends the same id that was passed to
         * switchToPlaceScreen.
         */
        val compilationId = value2
    }

    inner class SwitchToMapScreenCommand(
        value: String,
        value2: Long,
        value3: List<ShortPlace>
    ) : ViewCommand<CompilationView>("switchToMapScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationView) {
            it.switchToMapScreen(title, compilationId, places)
        }

        val title = value
        val compilationId = value2
        val places = value3
    }
}
