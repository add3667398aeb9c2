package com.redmadrobot.plazius.model.app_logic.order

/** The kind of order being paid. */
enum class OrderType {
    REGULAR,
    PREORDER,
    VITRINA,
    ABONEMENT
}
