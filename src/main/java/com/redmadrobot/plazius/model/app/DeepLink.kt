package com.redmadrobot.plazius.model.app

/** An external action that came as a link into the app. */
sealed class DeepLink : ExternalAction()
