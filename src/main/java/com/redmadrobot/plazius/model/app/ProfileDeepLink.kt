package com.redmadrobot.plazius.model.app

/** A link to the profile. */
object ProfileDeepLink : DeepLink()
