/*
 * The start command's host (README): Robolectric stands in for the Android device. It starts the
 * stand-in merchant API server, runs the real SmartPayApp and MainActivity with the base_url
 * setting pointing at that server, and writes the screen's visible texts to target/screen.txt and
 * a screenshot to target/screen.png.
 */
package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.MerchantApiServer
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.SmartPayApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val server = MerchantApiServer.start()
        val app = RuntimeEnvironment.getApplication() as SmartPayApp
        app.appContainer.preferences.prefs.edit().putString("base_url", server.baseUrl()).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        File("target/screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen texts (target/screen.txt), screenshot target/screen.png:\n" + texts.joinToString("\n"))
        server.stop()
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifBlank { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) texts.add(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
