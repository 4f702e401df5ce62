package logging

import android.content.Context
import android.util.Log

/** Reports an error that the app survives: it is logged under the place it happened. */
object ErrorReporter {
    @JvmStatic
    fun report(context: Context, where: String, error: Throwable) {
        Log.e("SmartPay", "$where failed", error)
    }
}
