package cashierscreen

import uz.smartpay.merchant.data.model.CashierDto

/** What the cashiers screen shows: the cashiers, the server's methods (key to name), which of them are cards, the currency. */
data class CashiersState(
    @JvmField val cashiers: List<CashierDto> = emptyList(),
    @JvmField val methods: Map<String, String> = emptyMap(),
    @JvmField val cardMethods: List<String> = emptyList(),
    @JvmField val currency: String = "UZS",
    @JvmField val loading: Boolean = false,
)
