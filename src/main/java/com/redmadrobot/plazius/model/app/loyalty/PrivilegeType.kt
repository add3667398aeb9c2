package com.redmadrobot.plazius.model.app.loyalty

/** What a marketing campaign applied to an order grants. */
enum class PrivilegeType {
    STAMPS,
    BONUSES,
    DISCOUNT,
    GIFT,
    UNKNOWN
}
