/*
 * Starts activities with extras given as key-value pairs, optionally waiting for a result. Every
 * public helper ends in openScreen or one of the two openScreenForResult overloads. Each of those
 * builds its Intent in screenIntent, which writes each pair through putExtraValue. putExtraValue
 * picks the putExtra overload from the value's runtime type. Many public names are aliases with
 * identical behaviour.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

// Starting screens with extras given as key-to-value pairs. The started screens read the values
// back with getStringExtra / getIntExtra / getBooleanExtra / getSerializableExtra etc.

typealias IntentExtra = Pair<String, Any?>

/**
 * The order of branches matters: String is matched before CharSequence and Serializable, and
 * Bundle before Parcelable, so each reaches its most specific overload. A Kotlin Int becomes an
 * int extra, read with getIntExtra. Any other type throws IllegalArgumentException naming the key.
 */
internal fun Intent.putExtraValue(key: String, value: Any?): Intent = when (value) {
    // A null value is stored as a null Serializable, which picks one overload; the key is still
    // present, holding null.
    null -> putExtra(key, null as Serializable?)
    is String -> putExtra(key, value)
    is Int -> putExtra(key, value)
    is Long -> putExtra(key, value)
    is Boolean -> putExtra(key, value)
    is Float -> putExtra(key, value)
    is Double -> putExtra(key, value)
    is Short -> putExtra(key, value)
    is Byte -> putExtra(key, value)
    is Char -> putExtra(key, value)
    is CharSequence -> putExtra(key, value)
    is Bundle -> putExtra(key, value)
    is Serializable -> putExtra(key, value)
    is Parcelable -> putExtra(key, value)
    else -> throw IllegalArgumentException("IntentExtra \"$key\" has unsupported type ${value.javaClass.name}")
}

internal fun screenIntent(context: Context, cls: Class<*>, extras: Array<out IntentExtra>): Intent {
    val intent = Intent(context, cls)
    // Pairs are added in order, so a repeated key keeps the last value.
    for ((key, value) in extras) intent.putExtraValue(key, value)
    return intent
}

/** Starts [cls]; from a non-activity context the screen opens in a new task. */
internal fun openScreen(context: Context, cls: Class<*>, extras: Array<out IntentExtra>) {
    val intent = screenIntent(context, cls, extras)
    // A non-Activity context such as the Application can only start an activity with
    // FLAG_ACTIVITY_NEW_TASK; an Activity keeps the new screen in its own task.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

internal fun openScreenForResult(activity: Activity, cls: Class<*>, requestCode: Int, extras: Array<out IntentExtra>) {
    // The result arrives in this activity's onActivityResult with requestCode.
    activity.startActivityForResult(screenIntent(activity, cls, extras), requestCode)
}

/** The result comes back to [fragment]'s onActivityResult. */
@Suppress("DEPRECATION")
internal fun openScreenForResult(fragment: Fragment, cls: Class<*>, requestCode: Int, extras: Array<out IntentExtra>) {
    // requireContext throws if the fragment is not attached.
    fragment.startActivityForResult(screenIntent(fragment.requireContext(), cls, extras), requestCode)
}

/**
 * The aliases below differ only in name and receiver; the Fragment forms need an attached fragment
 * because they call requireContext.
 */
fun Context.start(cls: Class<*>, vararg extras: IntentExtra) = openScreen(this, cls, extras)

fun Context.startAct(cls: Class<*>, vararg extras: IntentExtra) = openScreen(this, cls, extras)

fun Fragment.startAct(cls: Class<*>, vararg extras: IntentExtra) = openScreen(requireContext(), cls, extras)

fun Context.startActivity(cls: Class<*>, vararg extras: IntentExtra) = openScreen(this, cls, extras)

fun Fragment.startActivity(cls: Class<*>, vararg extras: IntentExtra) = openScreen(requireContext(), cls, extras)

fun Context.launchActivity(cls: Class<*>, vararg extras: IntentExtra) = openScreen(this, cls, extras)

fun Activity.startActForResult(cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(this, cls, requestCode, extras)

fun Fragment.startActForResult(cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(this, cls, requestCode, extras)

fun Fragment.startActForResultFromFrag(cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(this, cls, requestCode, extras)

fun Activity.startWithActivity(cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(this, cls, requestCode, extras)

fun Activity.launchActivityForResult(cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(this, cls, requestCode, extras)

/**
 * Takes an array rather than varargs, for callers that already hold one.
 */
fun launchForResult(activity: Activity, cls: Class<*>, requestCode: Int, extras: Array<out IntentExtra>) =
    openScreenForResult(activity, cls, requestCode, extras)

fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(activity, cls, requestCode, extras)

/**
 * Reified T lets the screen be named as a type argument; the array is spread back into varargs
 * with *.
 */
inline fun <reified T : Activity> startActivityForResult(activity: Activity, requestCode: Int, vararg extras: IntentExtra) =
    startActivityForResult(activity, T::class.java, requestCode, *extras)

/**
 * The result returns to the fragment, not its activity, because this calls the Fragment overload.
 */
fun Fragment.startActivityForResult(cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
    openScreenForResult(this, cls, requestCode, extras)
