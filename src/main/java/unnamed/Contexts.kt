package unnamed

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.task.force.commonacc.sdk.CommonApplication
import java.lang.ref.WeakReference

// Application context and weak-reference shorthands used across the app.

/** The application (set in CommonApplication.initialize()). */
val iGApp: Application get() = CommonApplication.getInstance()

val context: Context get() = CommonApplication.getInstance()

val ctx: Context get() = CommonApplication.getInstance()

fun appContext(): Context = CommonApplication.getInstance()

fun Context.toContext(): Context = this

fun fragmentContext(fragment: Fragment): Context = fragment.requireContext()

/** A weak reference to the receiver, typically a screen handed to an adapter as its listener. */
val <T> T.applicationContext: WeakReference<T> get() = WeakReference(this)

fun <T> getContext(obj: T): WeakReference<T> = WeakReference(obj)

fun <T> T.hostContext(): WeakReference<T> = WeakReference(this)

fun <T> T.weakRef(): WeakReference<T> = WeakReference(this)

@JvmName("weakRefOf")
fun <T> weakRef(obj: T): WeakReference<T> = WeakReference(obj)

fun <T> T.toWeakReference(): WeakReference<T> = WeakReference(this)

fun <T> T.adapterOption(): WeakReference<T> = WeakReference(this)
