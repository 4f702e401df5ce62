package uz.smartpay.merchant.push

import android.media.MediaPlayer

/** Starts the alert's player once it is prepared, unless the alert was stopped meanwhile. */
class PreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        if (AlertPlayer.player === mp) mp.start()
    }
}
