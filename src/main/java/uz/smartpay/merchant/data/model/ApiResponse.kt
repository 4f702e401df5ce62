package uz.smartpay.merchant.data.model

/**
 * Generic response envelope: a required `type` plus optional named fields at the
 * top level and an optional generic [data] payload.
 */
data class ApiResponse<T>(
    val type: String,
    val message: String? = null,
    val error: String? = null,
    val api_key: String? = null,
    val app: AppVersionDto? = null,
    val merchant: MerchantDto? = null,
    val stats: StatsDto? = null,
    val items: List<InvoiceDto>? = null,
    val pagination: PaginationDto? = null,
    val methods: List<MethodDto>? = null,
    val data: T? = null,
    val cursor: Long? = null,
)
