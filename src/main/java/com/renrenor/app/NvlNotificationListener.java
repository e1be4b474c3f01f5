/*
 * Filters posted notifications to a fixed set of messaging packages, pulls out the newest message
 * and its sender, and hands them to one background thread. There, a message from a muted sender is
 * skipped. Otherwise EventStore checks it as a reply confirming an already tracked meeting, or the
 * active detector runs on it. A hit is stored with its calendar conflict flag and source package,
 * and the user gets an alert that can reopen the chat. Each processed message pushes the model
 * unload to five minutes later, while memory pressure, disconnection and destruction unload it at
 * once.
 */
package com.renrenor.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Escuta notificações de mensagens. Quando detecta intenção de encontro, grava o evento
 * e avisa o usuário e a UI.
 */
public class NvlNotificationListener extends NotificationListenerService {

    /** Pacotes de mensagens nos quais o app escuta. */
    static final String[] APPS = {
            "com.whatsapp", "com.whatsapp.w4b",
            "org.telegram.messenger", "com.facebook.orca",
            "org.thoughtcrime.securesms", "com.google.android.apps.messaging"
    };

    /**
     * One worker thread, so messages are processed one at a time in arrival order and detection
     * never runs on the listener's callback thread.
     */
    private static final ExecutorService BG = Executors.newSingleThreadExecutor();

    /** Descarrega o modelo da RAM 5 min após a última consulta. */
    private static final ScheduledExecutorService IDLE = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledFuture<?> idleTask;

    /**
     * Cancelling the previous task before scheduling keeps a single pending unload, so the model
     * stays loaded until five minutes after the latest message. cancel(false) lets an unload
     * already running finish.
     */
    private static synchronized void armIdleUnload() {
        if (idleTask != null) idleTask.cancel(false);
        idleTask = IDLE.schedule(Llm::close, 5, TimeUnit.MINUTES);
    }

    /** Memória sob pressão com o app em segundo plano: solta o modelo na hora. */
    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_BACKGROUND and all higher levels unload the model; lower levels keep it.
        if (level >= TRIM_MEMORY_BACKGROUND) Llm.close();
    }

    /** Permissão removida em Ajustes, ou o sistema recicla o serviço. */
    @Override public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Llm.close();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Llm.close();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String pkg = sbn.getPackageName();
            boolean ok = false;
            for (String a : APPS) if (a.equals(pkg)) { ok = true; break; }
            if (!ok) return;

            // Messaging style: pega SÓ a mensagem nova + quem mandou
            String[] st = extractSenderText(sbn);
            String sender = st[0];
            String text   = st[1];
            // extractSenderText never returns null elements, so an empty text is the only case to
            // filter.
            if (text.length() == 0) return;

            final PendingIntent chat = sbn.getNotification().contentIntent;
            // sender and text are effectively final, so the lambda can capture them. chat may be
            // null; addOpenChat handles that case.
            BG.execute(() -> process(sender, text, chat, pkg));
        } catch (Exception ignored) {}
    }

    /** Quem mandou e o texto da mensagem nova. Messaging/Conversation style → senão, fallback. */
    private static String[] extractSenderText(StatusBarNotification sbn) {
        Notification n = sbn.getNotification();
        Bundle ex = n.extras;
        try {
            Parcelable[] msgs = ex.getParcelableArray(Notification.EXTRA_MESSAGES);
            if (msgs != null && msgs.length > 0) {
                // The bundle with the largest "time" wins. Because of >=, a later element wins
                // ties, and bundles without "time" count as 0.
                Bundle last = null; long lastTime = Long.MIN_VALUE;
                for (Parcelable p : msgs) {               // mais recente = maior timestamp
                    if (!(p instanceof Bundle)) continue;
                    Bundle mb = (Bundle) p;
                    long t = mb.getLong("time", 0);
                    if (last == null || t >= lastTime) { last = mb; lastTime = t; }
                }
                if (last != null) {
                    CharSequence txt = last.getCharSequence("text");
                    String text = txt == null ? "" : txt.toString();
                    String sender = "";
                    // The Person sender is only read on API 28 and up; older levels go straight to
                    // the plain "sender" text.
                    if (Build.VERSION.SDK_INT >= 28) {
                        Person sp = last.getParcelable("sender_person");
                        if (sp != null && sp.getName() != null) sender = sp.getName().toString();
                    }
                    if (sender.isEmpty()) {
                        CharSequence s = last.getCharSequence("sender");
                        if (s != null) sender = s.toString();
                    }
                    if (sender.isEmpty()) {               // conversa sem remetente: usa o título do chat
                        CharSequence ct = ex.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE);
                        if (ct == null) ct = ex.getCharSequence(Notification.EXTRA_TITLE);
                        if (ct != null) sender = ct.toString();
                    }
                    // An empty newest message falls through to the title/text fallback below.
                    if (!text.isEmpty()) return new String[]{sender, text};
                }
            }
        } catch (Throwable ignored) {}
        // Reached when there is no message array, no usable bundle, an empty text or any error
        // above; the title then serves as the sender.
        CharSequence t = ex.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence x = ex.getCharSequence(Notification.EXTRA_TEXT);
        return new String[]{ t == null ? "" : t.toString(), x == null ? "" : x.toString() };
    }

    private void process(String sender, String text, PendingIntent chat, String pkg) {
        try {
            // Amigo da lista: ignora tudo dele (sem detectar, sem virar evento, sem notificar)
            if (Muted.isMuted(this, sender)) return;
            // Contraproposta casando o encontro marcado nessa conversa → vira "confirmado"
            long confirmed = EventStore.matchPendingReply(this, sender, text);
            // A nonzero result is the confirmed meeting time in millis, which is passed to
            // notifyConfirmed; 0 means no pending meeting matched.
            if (confirmed != 0L) {
                notifyConfirmed(sender, confirmed, chat);
                notifyEventsChanged();   // a UI atualiza já
                return;
            }
            IntentParser.Result r = Detectors.get(this).detect(sender, text);
            if (r == null) return;
            // Conflito de agenda na hora seguinte ao encontro
            r.conflict = CalendarChecker.isBusy(this, r.whenMillis, r.whenMillis + 60L * 60L * 1000L) ? "1" : "";
            r.pkg = pkg;
            // Grava o evento e guarda o chat pra reabrir
            long id = EventStore.add(this, r);
            // Only a positive id is linked to the chat intent.
            if (id > 0) ChatLinks.put(id, chat);
            notifyFound(r, chat);
            notifyEventsChanged();
        } catch (Exception ignored) {
        } finally {
            // Runs on every exit, including the muted and no-detection returns.
            armIdleUnload();   // a cada consulta: solta o modelo após alguns minutos (também em erro)
        }
    }

    /** Botão de ação "Abrir conversa" → reabre o chat de onde o evento veio. */
    private void addOpenChat(Notification.Builder b, PendingIntent chat) {
        if (chat == null) return;
        Notification.Action a = new Notification.Action.Builder(
                Icon.createWithResource(this, android.R.drawable.ic_menu_send),
                "Abrir conversa", chat).build();
        b.addAction(a);
    }

    /** Avisa a UI que os eventos mudaram. */
    private void notifyEventsChanged() {
        try {
            // setPackage limits delivery to this app's own receivers.
            sendBroadcast(new Intent(MainActivity.ACTION_EVENTS_CHANGED)
                    .setPackage(getPackageName()));
        } catch (Throwable ignored) {}
    }

    private void notifyFound(IntentParser.Result r, PendingIntent chat) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        String ch = "nvl";
        // Creating a channel that already exists with this id leaves it as is, so this runs on
        // every alert.
        nm.createNotificationChannel(new NotificationChannel(ch, "nos vemos lá", NotificationManager.IMPORTANCE_HIGH));
        Intent i = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A tap on the alert opens MainActivity; the chat intent is offered separately as an
        // action button.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder b = new Notification.Builder(this, ch);
        String body = r.title + " · " + r.whenText + ("1".equals(r.conflict) ? "  ⚠️ pode ter conflito na agenda" : "");
        b.setSmallIcon(android.R.drawable.ic_menu_my_calendar)
                .setContentTitle("Encontro detectado 📍")
                .setContentText(body).setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true).setContentIntent(pi);
        addOpenChat(b, chat);
        // The id is the current millis modulo 100000, so 1,234,567 ms gives 34,567, and each alert
        // normally gets its own id instead of replacing the previous one.
        nm.notify((int) (System.currentTimeMillis() % 100000), b.build());
    }

    /** Contraproposta: o evento já autorastreado virou "confirmado" — 1 toque pra marcar na agenda. */
    private void notifyConfirmed(String sender, long whenMillis, PendingIntent chat) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        String ch = "nvl";
        nm.createNotificationChannel(new NotificationChannel(ch, "nos vemos lá", NotificationManager.IMPORTANCE_HIGH));
        Intent i = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder b = new Notification.Builder(this, ch);
        // A blank or null sender is shown as "A pessoa".
        String who = sender == null || sender.trim().isEmpty() ? "A pessoa" : sender.trim();
        b.setSmallIcon(android.R.drawable.ic_menu_my_calendar)
                .setContentTitle("Horário confirmado ✅")
                .setContentText(who + " topou " + fmtHour(whenMillis) + " · toque pra marcar na agenda")
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true).setContentIntent(pi);
        addOpenChat(b, chat);
        nm.notify((int) (System.currentTimeMillis() % 100000), b.build());
    }

    private static String fmtHour(long whenMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(whenMillis);
        int h = c.get(Calendar.HOUR_OF_DAY), m = c.get(Calendar.MINUTE);
        // Uses the device time zone from Calendar.getInstance. Whole hours print as "14h";
        // otherwise minutes are zero-padded, so 9:05 prints "9h05".
        return m == 0 ? h + "h" : h + "h" + String.format(Locale.ROOT, "%02d", m);
    }
}
