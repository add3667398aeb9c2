package com.redmadrobot.plazius.model.app

/** A link to the feed. */
object FeedDeepLink : DeepLink()
