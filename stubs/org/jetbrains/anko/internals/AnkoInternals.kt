// Stand-in for Anko's AnkoInternals, written from this app's callers (not the library's code): builds
// the Intent, each pair an extra of its own type, and starts the activity.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        // Anko adds no flags to this Intent; this stub adds FLAG_ACTIVITY_NEW_TASK when the
        // context is not an Activity.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        for ((key, value) in params) {
            // For an unsupported type Anko throws AnkoException, not IllegalArgumentException.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                // Lists go in as the readers take them out: getStringArrayListExtra / getParcelableArrayListExtra
                is ArrayList<*> -> when {
                    value.all { it is String } -> intent.putStringArrayListExtra(key, value as ArrayList<String>)
                    value.all { it is Parcelable } -> intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                    else -> intent.putExtra(key, value as Serializable)
                }
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
            }
        }
        ctx.startActivity(intent)
    }
}
