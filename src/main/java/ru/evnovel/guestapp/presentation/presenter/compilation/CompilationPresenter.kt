/*
 * Loads one compilation, shows it, and handles favorite toggles and navigation to the place and
 * map screens. The init block injects the dependencies from the compilation component held by
 * AppComponentHolder, and onDestroy releases that component. loadCompilation is seeded with an
 * optional ShortCompilation and streams Loading, Success and Failure actions to a single handler.
 * Success stores the full Compilation, and onLocationClick needs it before it can open the map.
 */
package ru.evnovel.guestapp.presentation.presenter.compilation

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.usecase.user.compilation.CompilationAction
import com.redmadrobot.plazius.usecase.user.compilation.CompilationFavoritesAction
import com.redmadrobot.plazius.usecase.user.compilation.CompilationUseCase
import app.component.AppComponentHolder
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.subscribeObservableReport
import app.rx.subscribeSingleReport
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.compilation.toShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.view.compilation.CompilationView

@InjectViewState
class CompilationPresenter(
  private val compilationId: Long,
  private var shortCompilation: ShortCompilation? = null
) : BasePresenter<CompilationView>() {

  init {
    // This runs at construction, so the @Inject lateinit fields below are filled before
    // onFirstViewAttach or any click handler reads them.
    AppComponentHolder.instance.getCompilation().inject(this)
  }

  @Inject
  internal lateinit var resourceManager: ResourceManager

  @Inject
  internal lateinit var compilationUseCase: CompilationUseCase

  /**
   * This stays null until the first Success arrives. Failure never clears it, so after a failed
   * reload the previous compilation stays in place.
   */
  private var compilation: Compilation? = null

  override fun onFirstViewAttach() {
    loadData()
  }

  override fun onDestroy() {
    super.onDestroy()
    AppComponentHolder.instance.releaseCompilation()
  }

  private fun loadData() =
    safeSubscribe {
      compilationUseCase.loadCompilation(compilationId, shortCompilation)
        .ioToMainObservable()
        .subscribeObservableReport(::handleCompilationAction)
    }

  /**
   * The answer comes straight from the use case, with no subscription or view update.
   */
  fun isFavorite(id: Long) = compilationUseCase.isFavorite(id)

  @Suppress("unused")
  private fun handleCompilationAction(action: CompilationAction) {
    when (action) {
      is CompilationAction.Loading -> {
        // A Loading action may carry a partial compilation, so the header can appear before the
        // full data and the loading indicator.
        action.compilation?.also { viewState.showHeader(it) }
        viewState.showLoading()
      }
      is CompilationAction.Success -> action.compilation.also {
        viewState.showHeader(it.toShortCompilation())
        viewState.showData(it.organizations)
        compilation = it
        // The location icon is shown only after compilation is set, so the map action it offers
        // always has data behind it.
        viewState.showLocationIcon()
      }
      is CompilationAction.Failure -> action.error.also {
        // A failure is passed to the view twice: once to swap the content for a stub and once to
        // report the error itself.
        viewState.showStub(it)
        viewState.showError(it)
      }
    }
  }

  @Suppress("unused")
  private fun handleFavoritesAction(action: CompilationFavoritesAction) = when(action) {
    is CompilationFavoritesAction.FavoritesUpdate -> viewState.updateFavoritesData(
      position = action.value
    )
    is CompilationFavoritesAction.FavoritesError -> viewState.showFavoritesError(
      action.first, action.second
    )
  }

  fun onItemClick(item: ShortPlace) {
    // The place screen needs the compilation id, taken from shortCompilation when present and
    // otherwise from compilationId.
    viewState.switchToPlaceScreen(item, shortCompilation?.id ?: compilationId)
  }

  fun onFavorite(item: ShortPlace, position: Int) =
    safeSubscribe {
      // The position goes into the use case and comes back in FavoritesUpdate, which tells the
      // view which row to update.
      compilationUseCase.toggleFavorites(item, position)
        .ioToMainSingle()
        .subscribeSingleReport(::handleFavoritesAction)
    }

  fun onLocationClick() =
    compilation?.let {
      viewState.switchToMapScreen(
        title = it.name,
        /**
         * Сюда пихаем id подборки
         */
        compilationId = it.id,
        places = it.organizations
      )
    }

  fun onReloadClicked() {
    // The load runs again with the same compilationId and shortCompilation seed.
    loadData()
  }

}
