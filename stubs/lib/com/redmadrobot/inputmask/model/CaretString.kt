/*
 * Stand-in for input-mask-android's CaretString (com.redmadrobot:input-mask-android, not served):
 * a text together with the position of the caret in it.
 */
package com.redmadrobot.inputmask.model

data class CaretString(
    val string: String,
    val caretPosition: Int
)
