package com.redmadrobot.plazius.usecase.user.compilation

import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.compilation.ShortCompilation

/**
 * The steps of loading one compilation: loading (with the card already known, if any), the loaded
 * compilation, or the error text.
 */
sealed class CompilationAction {

    class Loading(val compilation: ShortCompilation?) : CompilationAction()

    class Success(val compilation: Compilation) : CompilationAction()

    class Failure(val error: String) : CompilationAction()
}

/**
 * The result of toggling a place's favourite mark in a compilation, with the place's position in
 * the list.
 */
sealed class CompilationFavoritesAction {

    /** The mark changed; [value] is the position of the place to redraw. */
    class FavoritesUpdate(val value: Int) : CompilationFavoritesAction()

    /** The toggle failed with the error text [first] for the place at position [second]. */
    class FavoritesError(val first: String, val second: Int) : CompilationFavoritesAction()
}
