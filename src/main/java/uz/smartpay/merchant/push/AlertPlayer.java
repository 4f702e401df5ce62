/*
 * Plays a looping notification-usage sound for actionable events and tears it down again. One
 * static MediaPlayer is shared through the volatile player field. startAlert creates that player,
 * prepares it asynchronously and schedules stopRunnable on the main-thread handler after
 * STOP_MAX_MS. stopAlert cancels that callback and releases the player. isNotificationMuted lets
 * callers skip the loop when the notification stream volume is zero.
 */
package uz.smartpay.merchant.push;

import kotlin.Result;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import listeners.ErrorListener;

import kotlin.ResultKt;

/**
 * Зацикленный звуковой сигнал для входящих, требующих действия.
 * Играет, пока не будет остановлен; авто-стоп через STOP_MAX_MS.
 */
public final class AlertPlayer {

    /**
     * Bound to the main looper, so the delayed auto-stop callback runs on the main thread
     * whichever thread called startAlert.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static final String TAG = "AlertPlayer";

    /** Долгий сигнал не должен звенеть вечно. */
    private static final long STOP_MAX_MS = 90_000;

    public static final AlertPlayer instance = new AlertPlayer();

    /**
     * Non-null from a successful startAlert until stopAlert clears it. It is set before
     * preparation finishes, so a call made during preparation also counts as already started.
     */
    public static volatile MediaPlayer player;

    /** true, если громкость уведомлений = 0; при ошибке — false. */
    public static boolean isNotificationMuted(Context context) {
        Object result;
        try {
            AudioManager audioManager = context.getSystemService(AudioManager.class);
            if (audioManager == null) {
                return false;
            }
            result = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A null AudioManager and any thrown error both yield false, so a failed check never
        // suppresses the alert.
        return (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
    }

    /** Запускает зацикленный сигнал, если он ещё не играет. */
    public static void startAlert(Context context, Uri uri) {
        // The non-null player check turns repeated calls into no-ops until stopAlert clears the
        // field.
        if (uri == null || player != null) {
            return;
        }
        Object result = null;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            result = mediaPlayer;
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnErrorListener(new ErrorListener(1, result));
            mediaPlayer.setOnPreparedListener(new PreparedListener());
            // Preparation is asynchronous, so this method returns before the player is ready and
            // the prepared callback decides what follows.
            mediaPlayer.prepareAsync();
        } catch (Throwable th) {
            // A player created before the failure is released, as it will never play.
            if (result != null) ((MediaPlayer) result).release();
            result = ResultKt.createFailure(th);
        }
        Throwable th2 = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (th2 == null) {
            player = (MediaPlayer) result;
            // Clearing any pending callback first keeps only one auto-stop pending, timed from
            // this start: 90 000 ms later.
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, STOP_MAX_MS);
        } else {
            Log.w(TAG, "alert_start_failed", th2);
        }
    }

    /** Остановить и освободить (в обход исключений). */
    public static void stopAlert() {
        // Cancelled first so a pending auto-stop does not fire again after a manual stop.
        handler.removeCallbacks(stopRunnable);
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null) {
            return;
        }
        // Cleared before teardown so a later startAlert can build a fresh player even if releasing
        // this one fails.
        player = null;
        // Stop, reset and release each sit in their own try, so a failure in one step still lets
        // the next run; the errors are discarded.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        try {
            mediaPlayer.reset();
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        try {
            mediaPlayer.release();
        } catch (Throwable th3) {
            ResultKt.createFailure(th3);
        }
    }

    /** Авто-стоп по STOP_MAX_MS. */
    public static final StopAlertTask stopRunnable = new StopAlertTask(0);

    private AlertPlayer() {
    }
}
