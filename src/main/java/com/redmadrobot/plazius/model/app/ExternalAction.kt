package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * Something from outside the app that asks it to open a screen: a push, a deep link or an NFC
 * tag. It travels with the start screens until it is performed.
 */
sealed class ExternalAction : Serializable
