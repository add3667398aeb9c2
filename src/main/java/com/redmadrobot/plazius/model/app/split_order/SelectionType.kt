package com.redmadrobot.plazius.model.app.split_order

/** Who has taken a dish of a shared order: nobody, the current guest or another participant. */
enum class SelectionType {
    NONE,
    CURRENT_USER,
    PARTICIPANT
}
