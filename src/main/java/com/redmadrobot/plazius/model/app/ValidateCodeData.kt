/*
 * Holds a code check result: its CodeStatus and the attempts left, as a Serializable value.
 */
package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.CodeStatus

import java.io.Serializable

data class ValidateCodeData(
    val status: CodeStatus,
    val attemptsLeft: Int
) : Serializable
