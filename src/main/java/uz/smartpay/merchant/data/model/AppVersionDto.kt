package uz.smartpay.merchant.data.model

/**
 * Only force_update is optional; the other fields must be supplied.
 */
data class AppVersionDto(
    val latest_version_code: Int,
    val latest_version_name: String,
    val apk_url: String,
    val force_update: Boolean = false,
)
