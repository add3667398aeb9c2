package com.redmadrobot.plazius.ui.dialog

/**
 * The fragment tags the app's dialogs are shown under, so that a screen finds (and doesn't stack) the
 * dialog it has already opened.
 */
object DialogTags {

    fun birthday(): String = "DialogTags.BIRTHDAY"
}
