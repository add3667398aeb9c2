/*
 * Wraps a single nullable message string and can be Java-serialized.
 */
package com.redmadrobot.evnovel.model.app

import java.io.Serializable

data class UnAuthData(val message: String?) : Serializable
