/*
 * Wraps the activity that sends a tag read at the cash desk as a Cicerone screen carrying that
 * tag.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.PosNfcTag
import com.redmadrobot.plazius.ui.activity.nfc.SendPosNfcTagActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Callers get only the SupportAppScreen type; the screen class stays private.
 */
object PosNfcTagScreen {

    /**
     * Sends the tag read at the cash desk to the server.
     */
    fun getSendPosNfcTagScreen(nfcTag: PosNfcTag): SupportAppScreen = SendPosNfcTagScreen(nfcTag)

    /**
     * Keeps the tag until the navigator applies the command.
     */
    private class SendPosNfcTagScreen(private val nfcTag: PosNfcTag) : SupportAppScreen() {

        // The tag goes to the activity's factory unchanged.
        override fun getActivityIntent(context: Context): Intent =
            SendPosNfcTagActivity.createIntent(context, nfcTag)
    }
}
