package com.redmadrobot.plazius.model.app

/** A link to the map of places. */
object MapDeepLink : DeepLink()
