package uz.smartpay.merchant.update

/** Whether the server's latest version must be installed (its force_update) or may be skipped. */
enum class UpdatePolicy { OPTIONAL, REQUIRED }
