package app.repository

/**
 * The outcome of an approve / reject sent for an account's invoice: the status it now has, or
 * [stale] when the server says the invoice was already handled (its status comes with the next
 * poll).
 */
data class InvoiceUpdate(val status: String?, val stale: Boolean)
