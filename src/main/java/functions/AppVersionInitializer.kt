package functions

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import uz.smartpay.merchant.data.model.AppVersionDto

/** Lazy values of a fragment; kind 3 is the update dialog's version, from its "version" argument. */
class AppVersionInitializer(
    private val kind: Int,
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            3 -> BundleCompat.getSerializable(fragment.requireArguments(), "version", AppVersionDto::class.java)!!
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
}
