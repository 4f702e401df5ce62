package format

import java.util.Locale

object SizeFormatter {
    /** [value] with [decimals] digits after a decimal point, whatever the device's locale. */
    @JvmStatic
    fun formatDecimal(value: Double, decimals: Int): String = String.format(Locale.US, "%.${decimals}f", value)
}
