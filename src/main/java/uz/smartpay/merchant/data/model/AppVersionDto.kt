package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName

/**
 * force_update, apk_size and changelog are optional; the other fields must be supplied.
 */
data class AppVersionDto(
    val latest_version_code: Int,
    val latest_version_name: String,
    val apk_url: String,
    val force_update: Boolean = false,
    @SerializedName("apk_size") val apkSize: Long = 0,
    val changelog: List<String> = emptyList(),
) : java.io.Serializable
