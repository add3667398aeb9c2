/*
 * Wraps the compilation activity as a Cicerone screen that carries only the compilation's id.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import ru.evnovel.guestapp.ui.activity.compilation.CompilationActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Exposes only the factory; the screen class stays private.
 */
object CompilationScreen {

    /**
     * One compilation of places, loaded by its id.
     */
    fun getCompilationScreen(compilationId: Long): SupportAppScreen = CompilationActivityScreen(compilationId)

    /**
     * Keeps the id until the navigator asks for the intent.
     */
    private class CompilationActivityScreen(private val compilationId: Long) : SupportAppScreen() {

        // The activity receives the id alone and loads everything else itself.
        override fun getActivityIntent(context: Context): Intent =
            CompilationActivity.newIntent(context, compilationId)
    }
}
