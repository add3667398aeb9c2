package android.support.v4.app

/*
 * Glide 3 (the app's image loader) asks `context instanceof android.support.v4.app.FragmentActivity`
 * (and the Fragment form) before it picks a request manager. The app is on androidx and ships no
 * support library, and the JVM fails on an instanceof against a class it cannot load, so every
 * screen that loads an image would fail under Robolectric. These two names only let that check
 * answer "no"; androidx activities and fragments then take Glide's plain Activity/Context paths.
 */

/** The support-library fragment Glide's instanceof checks name; nothing is one. */
open class Fragment

/** The support-library activity Glide's instanceof checks name; nothing is one. */
open class FragmentActivity : android.app.Activity()
