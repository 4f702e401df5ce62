package listeners

import android.media.MediaPlayer
import uz.smartpay.merchant.push.AlertPlayer

/**
 * Kind 1 (the only one here): an error of the alert's player [target] stops the alert if that
 * player is still the one playing.
 */
class ErrorListener(private val kind: Int, private val target: Any) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (kind == 1 && AlertPlayer.player === target) AlertPlayer.stopAlert()
        return true
    }
}
