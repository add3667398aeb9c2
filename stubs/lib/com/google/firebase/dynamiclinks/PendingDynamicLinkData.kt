/*
 * Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (see FirebaseDynamicLinks here): the
 * deep link a dynamic link resolved to.
 */
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
