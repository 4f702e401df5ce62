/*
 * Describes one page window: limit, offset, overall total and a has_more flag.
 */
package uz.smartpay.merchant.data.model

data class PaginationDto(
    val limit: Int,
    val offset: Int,
    val total: Int,
    val has_more: Boolean
)
