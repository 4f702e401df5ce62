package cards

/** Card payment methods and the display form of card numbers. */
object CardUtils {
    /** Method keys whose details are a card number. */
    @JvmField
    val supportedMethods: Set<String> = setOf("uzcard", "humo", "visa", "mastercard")

    /** The digits of a card number in groups of four, e.g. "8600 1234 5678 9012". */
    @JvmStatic
    fun format(number: String): String = number.filter(Char::isDigit).chunked(4).joinToString(" ")
}
