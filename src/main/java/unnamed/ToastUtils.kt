package unnamed

import android.graphics.drawable.Drawable

/** Toasts for Kotlin callers; see ToastUtils3. */
object ToastUtils {
    fun show(text: String) = ToastUtils3.show(text)

    fun show(text: String, icon: Drawable?) = ToastUtils3.show(text, icon)

    fun showToast(text: String, icon: Drawable?) = ToastUtils3.showToast(text, icon)
}

/** Shows this text as a toast with [icon] above it. */
fun String.toastWithIcon(icon: Drawable?) = ToastUtils3.showToast(this, icon)
