package com.redmadrobot.plazius.model.app

/**
 * The place's info as the call that needs no signed-in user gives it: the server answers it in
 * the same shape as the full info, so it is the same model.
 */
typealias OrganizationInfoShort = OrganizationInfo
