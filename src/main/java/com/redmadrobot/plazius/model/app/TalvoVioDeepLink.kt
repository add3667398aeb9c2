package com.redmadrobot.plazius.model.app

/** A link to pay by cheque code. */
object TalvoVioDeepLink : DeepLink()
