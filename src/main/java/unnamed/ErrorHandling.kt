package unnamed

import android.content.Context

/** Reports this error to the user through ErrorHandler. */
fun Throwable.handleError(context: Context) = ErrorHandler.handle(this, context)
