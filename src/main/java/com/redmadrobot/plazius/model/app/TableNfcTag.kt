/*
 * NfcTag subtype that holds an organization GUID and a table id.
 */
package com.redmadrobot.plazius.model.app

data class TableNfcTag(val organizationGuid: String, val tableId: String) : NfcTag()
