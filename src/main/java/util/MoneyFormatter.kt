package util

import java.text.NumberFormat

object MoneyFormatter {
    /** The amount with up to two decimals, none forced, and the currency: "150,000 UZS". */
    fun format(amount: Double, currency: String): String {
        val number = NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 0
        }
        return "${number.format(amount)} $currency"
    }
}
