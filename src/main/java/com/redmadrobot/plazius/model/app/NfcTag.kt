package com.redmadrobot.plazius.model.app

/** An external action that came from an NFC tag the phone read. */
sealed class NfcTag : ExternalAction()
