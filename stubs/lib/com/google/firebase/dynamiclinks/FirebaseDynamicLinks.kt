/*
 * Stand-in for Firebase Dynamic Links' lookup (com.google.firebase:firebase-dynamic-links). The real
 * lookup asks Google's servers through Play services, neither of which is here: this plain stand-in
 * resolves the link the intent itself carries. A long dynamic link carries its deep link in its
 * `link` query parameter; an intent without one holds no dynamic link, and the task succeeds with a
 * null result, as the real lookup's does.
 */
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> =
        Tasks.forResult<PendingDynamicLinkData>(
            intent.data?.getQueryParameter("link")?.let { PendingDynamicLinkData(Uri.parse(it)) }
        )

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
