package util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The notification sound kept inside the app, where the system's players may read it. */
object AppUtils {
    /** The app's own provider of its sound file (declared in the manifest). */
    private const val SOUND_AUTHORITY = "uz.smartpay.merchant.files"

    /** True for a sound the app already keeps itself. */
    @JvmStatic
    fun isAppSound(uri: Uri): Boolean = uri.authority == SOUND_AUTHORITY

    /** Copies the sound at [uri] into the app and returns its app URI, or null when it can't be read. */
    @JvmStatic
    fun importSound(context: Context, uri: Uri): Uri? = runCatching {
        val file = File(context.filesDir, "sounds/notification_sound")
        file.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        FileProvider.getUriForFile(context, SOUND_AUTHORITY, file)
    }.getOrNull()
}
