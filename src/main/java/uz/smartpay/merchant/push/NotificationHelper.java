/*
 * Builds notification channels and posts the app's notifications for invoices, action results,
 * updates, the background service and a sound test. The constructor runs createChannels, which may
 * import the chosen sound and bump the stored channel version. It then creates the versioned
 * channels and deletes outdated ones, after which the id getters return ids for that version. Each
 * show method fills a NotificationCompat.Builder on one of these channels and adds sound itself
 * only below Android 8, via applySound. It then hands a build callback to postNotification, which
 * goes through notifySafely so errors are reported rather than thrown. playSoundProbe also starts
 * AlertPlayer for the looping alert.
 */
package uz.smartpay.merchant.push;

import kotlin.ResultKt;

import kotlin.Result;
import kotlin.Unit;

import app.repository.SecurePrefs;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.text.StringsKt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import channels.ChannelApi;

import logging.ErrorReporter;

import util.AppUtils;

import uz.smartpay.merchant.MainActivity;

/**
 * Каналы и показ уведомлений. Ошибки показа ловятся и логируются.
 * Id уведомления о счёте строится по паре (кошелёк, invoiceId):
 * повтор заменяет прежнее уведомление.
 */
public final class NotificationHelper {

    public final Context context;
    public final SecurePrefs settings;
    /**
     * Used for channel creation, enable checks and posting; listing and deleting channels go
     * through the platform NotificationManager instead.
     */
    public final NotificationManagerCompat notificationCompat;

    /** Пакеты, которым выдаётся чтение URI выбранного звука. */
    public static final List<String> systemPackages = CollectionsKt.listOf(new String[]{"com.android.systemui", "android"});

    public NotificationHelper(Context context, SecurePrefs settings) {
        this.context = context;
        this.settings = settings;
        this.notificationCompat = NotificationManagerCompat.from(context);
        // Channels are created on construction, so the versioned ids returned by the getters refer
        // to channels built with the stored sound.
        createChannels();
    }

    /** Канал «требует действий». */
    public final String getActionChannelId() {
        // Every id here embeds the stored channel version, e.g. version 3 gives
        // smartpay_action_v3. Bumping the version yields new ids and therefore fresh channels,
        // because an app cannot change a channel's sound once it exists.
        return "smartpay_action_v" + settings.getChannelVersion();
    }

    public final String getStatusChannelId() {
        return "smartpay_status_v" + settings.getChannelVersion();
    }

    /** Канал обновлений приложения. */
    public final String getUpdatesChannelId() {
        return "smartpay_updates_v" + settings.getChannelVersion();
    }

    /** Канал «требует действий» для случая, когда сигнал играет AlertPlayer. */
    public final String getActionRingChannelId() {
        return "smartpay_action_ring_v" + settings.getChannelVersion();
    }

    /** URI звука уведомлений: null — тишина, иначе выбранный или системный по умолчанию. */
    public final Uri getSoundUri() {
        String soundEncoded = settings.getNotificationSound();
        Uri followedUri;
        // An empty setting means no choice and falls through to the system default, as does a
        // parse failure; only the value silent returns null.
        if (!soundEncoded.equals("")) {
            if (soundEncoded.equals("silent")) {
                return null;
            }
            Object parsed;
            try {
                parsed = Uri.parse(soundEncoded);
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            followedUri = (Uri) (parsed instanceof Result.Failure ? null : parsed);
            if (followedUri != null) {
                return followedUri;
            }
        }
        followedUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return followedUri;
    }

    /** Создаёт каналы текущей версии и удаляет устаревшие. */
    public final void createChannels() {
        // Channels exist only from Android 8; older versions get their sound per notification in
        // applySound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String soundEncoded = settings.getNotificationSound();
        // A chosen sound that is not already an app sound is imported first. On success the stored
        // sound is replaced and the version is bumped by one, e.g. 3 to 4, so the channels below
        // get new ids carrying the imported sound.
        if (!StringsKt.isBlank(soundEncoded) && !soundEncoded.equals("silent")) {
            Object parsed;
            try {
                parsed = Uri.parse(soundEncoded);
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            Uri selected = (Uri) (parsed instanceof Result.Failure ? null : parsed);
            if (selected != null && !AppUtils.isAppSound(selected)) {
                Uri imported = AppUtils.importSound(context, selected);
                if (imported != null) {
                    String importedString = imported.toString();
                    SharedPreferences preferences = settings.getPrefs();
                    preferences.edit().putString("notification_sound", importedString).apply();
                    int version = settings.getChannelVersion() + 1;
                    preferences.edit().putInt("notification_channel_version", version).apply();
                    // Reads the sound back from settings so the read grant covers the stored,
                    // imported URI.
                    grantSoundPermission(settings.getNotificationSound());
                }
            }
        }
        // Read after any import and version bump, so the action channel gets the new sound and
        // every id below uses the new version. A null here gives a silent action channel.
        final Uri sound = getSoundUri();
        // Status and update channels always use the system default notification sound, whatever
        // the user chose.
        Uri statusSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build();

        ChannelApi.prepare();
        NotificationChannel action = ChannelApi.createChannel(getActionChannelId(), context.getString(2131951742));
        action.setDescription(context.getString(2131951741));
        ChannelApi.applyAlertDefaults(action);
        action.setVibrationPattern(new long[]{0L, 250L, 200L, 250L});
        action.setSound(sound, audioAttributes);
        ChannelApi.applyActionDefaults(action);

        ChannelApi.prepare();
        NotificationChannel status = ChannelApi.createStatusChannel(getStatusChannelId(), context.getString(2131951746));
        status.setDescription(context.getString(2131951745));
        status.setSound(statusSound, audioAttributes);

        ChannelApi.prepare();
        NotificationChannel statusFixed = ChannelApi.createFixedStatusChannel(context.getString(2131951746));
        statusFixed.setDescription(context.getString(2131951745));

        ChannelApi.prepare();
        NotificationChannel quiet = ChannelApi.createQuietChannel(context.getString(2131951744));
        quiet.setDescription(context.getString(2131951743));
        ChannelApi.applySilentDefaults(quiet);

        ChannelApi.prepare();
        NotificationChannel updates = ChannelApi.createChannel(getUpdatesChannelId(), context.getString(2131951748));
        updates.setDescription(context.getString(2131951747));
        ChannelApi.applyAlertDefaults(updates);
        updates.setSound(statusSound, audioAttributes);

        ChannelApi.prepare();
        // Shares name, description and vibration with the action channel but sets no user sound;
        // playSoundProbe picks it when the looping player supplies the sound.
        NotificationChannel actionRing = ChannelApi.createChannel(getActionRingChannelId(), context.getString(2131951742));
        actionRing.setDescription(context.getString(2131951741));
        ChannelApi.applyAlertDefaults(actionRing);
        actionRing.setVibrationPattern(new long[]{0L, 250L, 200L, 250L});
        ChannelApi.applyRingDefaults(actionRing);
        ChannelApi.applyActionDefaults(actionRing);

        ChannelApi.prepare();
        NotificationChannel updatesFixed = ChannelApi.createFixedUpdatesChannel(context.getString(2131951748));
        updatesFixed.setDescription(context.getString(2131951747));
        ChannelApi.applySilentDefaults(updatesFixed);

        List<NotificationChannel> elements = CollectionsKt.listOf(
                new NotificationChannel[]{action, actionRing, status, statusFixed, quiet, updates, updatesFixed});
        // Re-creating a channel under an existing id does not change its sound, which is why sound
        // changes go through a version bump instead.
        notificationCompat.createNotificationChannels(elements);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ids to keep: the four current versioned ids plus the legacy smartpay_status id.
            Set<String> keepIds = SetsKt.setOf(new String[]{getActionChannelId(), getActionRingChannelId(), getUpdatesChannelId(), getStatusChannelId(), "smartpay_status"});
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                try {
                    List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                    ArrayList<String> channelIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
                    for (NotificationChannel channel : channels) {
                        channelIds.add(channel.getId());
                    }
                    ArrayList<String> staleIds = new ArrayList<>();
                    // A channel is deleted only if it is not kept and is either the unversioned
                    // smartpay_action or smartpay_updates or carries one of the four versioned
                    // prefixes. For example, at version 4 smartpay_action_v3 and
                    // smartpay_status_v3 are removed, while smartpay_service is not touched.
                    for (String id : channelIds) {
                        if (!keepIds.contains(id)) {
                            if (!"smartpay_action".equals(id) && !"smartpay_updates".equals(id)) {
                                if (!StringsKt.startsWith(id, "smartpay_action_v", false)
                                        && !StringsKt.startsWith(id, "smartpay_action_ring_v", false)
                                        && !StringsKt.startsWith(id, "smartpay_updates_v", false)
                                        && !StringsKt.startsWith(id, "smartpay_status_v", false)) {
                                    continue;
                                }
                            }
                            staleIds.add(id);
                        }
                    }
                    for (String channelId : staleIds) {
                        notificationManager.deleteNotificationChannel(channelId);
                    }
                } catch (Throwable th) {
                    // Failures while listing or deleting are discarded; the current channels were
                    // already created above.
                    ResultKt.createFailure(th);
                }
            }
        }
    }

    public final boolean canPostNotifications() {
        // From Android 13 the runtime POST_NOTIFICATIONS grant is required, and on every version
        // the app-level notification switch must also be on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return notificationCompat.areNotificationsEnabled();
    }

    public static int notificationId(long accountId, String invoiceId) {
        // The key is the hash of account and invoice joined by a slash: (42, INV7) hashes 42/INV7,
        // so reposting the same pair replaces the earlier notification.
        return (accountId + "/" + invoiceId).hashCode();
    }

    /** Выдаёт системным пакетам право чтения URI выбранного звука. */
    public final void grantSoundPermission(String uriString) {
        // Blank and silent settings name no sound file, so nothing is granted.
        if (!StringsKt.isBlank(uriString) && !uriString.equals("silent")) {
            Object parsed;
            try {
                parsed = Uri.parse(uriString);
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            Uri uri = (Uri) (parsed instanceof Result.Failure ? null : parsed);
            if (uri == null) {
                return;
            }
            for (String pkg : systemPackages) {
                // Each package gets its own try, so a failed grant for one still lets the other be
                // granted.
                try {
                    context.grantUriPermission(pkg, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        }
    }

    /** Интент тапа: открывает MainActivity; account/invoice передаются для диплинка. */
    public final PendingIntent createContentIntent(long accountId, String invoiceId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras are added only for a positive account and a non-blank invoice; the service
        // notification passes (0, null) and opens the activity without extras.
        if (accountId > 0L) {
            intent.putExtra("extra_account_id", accountId);
        }
        if (invoiceId != null && !StringsKt.isBlank(invoiceId)) {
            intent.putExtra("extra_invoice_id", invoiceId);
        }
        // The request code hashes account and invoice, or account/root when there is no invoice,
        // so each invoice keeps its own PendingIntent. UPDATE_CURRENT refreshes the extras when
        // the same key is reused.
        PendingIntent activity = PendingIntent.getActivity(context, (accountId + "/" + (invoiceId == null ? "root" : invoiceId)).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return activity;
    }

    /** Broadcast-действие над счётом для InvoiceActionReceiver. */
    public final PendingIntent createActionIntent(long accountId, String action, String invoiceId) {
        Intent intent = new Intent(context, InvoiceActionReceiver.class);
        intent.setAction(action);
        intent.putExtra("account_id", accountId);
        intent.putExtra("invoice_id", invoiceId);
        // The action is part of the request code, so two different actions on one invoice get
        // separate PendingIntents instead of overwriting each other.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, (action + "/" + accountId + "/" + invoiceId).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return broadcast;
    }

    /** До Android 8 звук задаётся самому уведомлению, а не каналу. */
    public final void applySound(NotificationCompat.Builder builder) {
        // From Android 8 the channel's sound applies, so the builder is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        Uri soundUri = getSoundUri();
        if (soundUri == null) {
            // A null URI means the user chose silence.
            builder.setSilent(true);
        } else {
            builder.setSound(soundUri);
        }
    }

    /** Уведомление фоновой службы. */
    public final Notification createServiceNotification(String text) {
        // Ongoing, minimum priority and no timestamp. A tap opens the app with no account or
        // invoice extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "smartpay_service");
        builder.setSmallIcon(2131230911);
        builder.setContentTitle(context.getString(2131951998));
        builder.setContentText(text);
        builder.setOngoing(true);
        builder.setShowWhen(false);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setContentIntent(createContentIntent(0L, null));
        Notification notification = builder.build();
        return notification;
    }

    /** Пробное уведомление со звуком; при настойчивом сигнале дополнительно запускает AlertPlayer. */
    public final void playSoundProbe() {
        // Insistent mode counts as on when the preference was never set.
        boolean insistentEnabled = settings.getPrefs().getBoolean("insistent_alert", true);
        // With notification volume at zero, the looping player is skipped and the regular action
        // channel is used. For example, insistent on with volume 0 picks smartpay_action_vN, while
        // any volume above 0 picks smartpay_action_ring_vN.
        boolean insistentFirst = insistentEnabled && !AlertPlayer.isNotificationMuted(context);
        String channelId = insistentFirst ? getActionRingChannelId() : getActionChannelId();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(2131230911);
        builder.setContentTitle(context.getString(2131952043));
        builder.setContentText(context.getString(2131952042));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, InvoiceActionReceiver.class);
        // Dismissing the probe sends STOP_ALERT to InvoiceActionReceiver; the fixed request code
        // 7101 makes repeated probes share one PendingIntent.
        intent.setAction("uz.smartpay.merchant.action.STOP_ALERT");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 7101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(broadcast);
        applySound(builder);
        // Fixed id 1099, so a new probe replaces the previous one.
        postNotification(1099, "playSoundProbe", new Function0<Notification>() {
            @Override
            public Notification invoke() {
                return builder.build();
            }
        });
        // The player starts only after posting and only when posting is allowed, so a blocked
        // probe stays silent. A null URI from a silent setting makes startAlert return at once.
        if (insistentFirst && canPostNotifications()) {
            Uri soundUri2 = getSoundUri();
            AlertPlayer.startAlert(context, soundUri2);
        }
    }

    /** notify; исключения глотаются и логируются с тегом "notify". */
    public final void notifySafely(int key, Notification notification) {
        // When posting is not allowed, the call returns quietly and nothing is reported.
        if (!canPostNotifications()) {
            return;
        }
        Object result;
        try {
            NotificationManagerCompat nmc = this.notificationCompat;
            nmc.notify(key, notification);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            ErrorReporter.report(context, "notify", error);
        }
    }

    /** build+notify; исключения глотаются и логируются с тегом [where]. */
    public final void postNotification(int key, String where, Function0<? extends Notification> build) {
        Object result;
        try {
            // Build errors land here and are reported under where. Notify errors are already
            // caught inside notifySafely and reported under notify, so they do not reach this
            // catch.
            notifySafely(key, (Notification) build.invoke());
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            ErrorReporter.report(context, where, error);
        }
    }

    /** Результат действия над счётом. */
    public final void showActionResult(String invoiceId, String text) {
        String channelId = getStatusChannelId();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(2131230911);
        builder.setContentTitle(context.getString(2131951676));
        builder.setContentText(text);
        builder.setAutoCancel(true);
        // Keyed by the invoice with a res_ prefix, so a newer result for the same invoice replaces
        // the older one.
        int notificationId = "res_".concat(invoiceId).hashCode();
        postNotification(notificationId, "showActionResult", new Function0<Notification>() {
            @Override
            public Notification invoke() {
                return builder.build();
            }
        });
    }

    /** Входящее событие по счёту; needsAction выбирает канал «требует действий». */
    public final void showIncoming(String accountName, String title, String body, long peerId, String invoiceId, boolean needsAction) {
        // needsAction also raises the priority to high; on Android 8 and later the chosen channel
        // still decides the sound.
        String channelId = needsAction ? getActionChannelId() : getStatusChannelId();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(2131230911);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSubText(accountName);
        builder.setAutoCancel(true);
        builder.setPriority(needsAction ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory("event");
        // peerId serves as the account id for the tap intent.
        builder.setContentIntent(createContentIntent(peerId, invoiceId));
        applySound(builder);
        // With an invoice, the id comes from notificationId so repeats replace each other. Without
        // one, it is derived from peerId: peerId 5 gives 5 * 31 + 2000 = 2155.
        postNotification(invoiceId != null && !StringsKt.isBlank(invoiceId) ? notificationId(peerId, invoiceId)
                : (int) peerId * 31 + 2000, "showIncoming", new Function0<Notification>() {
            @Override
            public Notification invoke() {
                return builder.build();
            }
        });
    }

    /** Доступна новая версия приложения. */
    public final void showUpdateAvailable(String versionName, int versionCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_open_update", true);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getUpdatesChannelId());
        builder.setSmallIcon(2131230911);
        builder.setContentTitle(context.getString(2131952105));
        // The text is formatted from the version name and the version code.
        builder.setContentText(context.getString(2131952104, versionName, Integer.valueOf(versionCode)));
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory("recommendation");
        // Alerts only once, so reposting under id 1003 updates the text without sounding again.
        builder.setOnlyAlertOnce(true);
        // Request code 7001 with UPDATE_CURRENT keeps a single tap intent for all update notices.
        builder.setContentIntent(PendingIntent.getActivity(context, 7001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        applySound(builder);
        postNotification(1003, "showUpdateAvailable", new Function0<Notification>() {
            @Override
            public Notification invoke() {
                return builder.build();
            }
        });
    }

}
