/*
 * Feeds notifications to NvlNotificationListener and reads the outcome through the page's Bridge.
 * post hands a StatusBarNotification to onNotificationPosted, waits with Host.workerDone for the
 * background work, and returns getEvents as JSON. Tests check which apps and senders are read,
 * which message of a conversation counts, the alert and chat link made for an invitation, and
 * confirming a proposed time from a reply. A last test covers the model path: Llm's private static
 * engine field is read by reflection to see when the model is loaded and when it is freed.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Person;
import android.content.ComponentCallbacks2;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The jobs a messaging app's notification starts. */
@RunWith(RobolectricTestRunner.class)
public class NvlNotificationListenerTest {
    private MainActivity a;
    private ServiceController<NvlNotificationListener> service;
    private NvlNotificationListener listener;

    @Before public void setUp() throws Exception {
        Host.boot();
        a = Host.start(null).get();
        // Without this wait, the update check could finish later and replace the last script run,
        // which the tests compare against boot.
        Host.idleUntil(() -> Host.lastJs(a).contains("refreshUpdate")); // the update check is done
        service = Robolectric.buildService(NvlNotificationListener.class).create();
        listener = service.get();
    }

    private JSONArray post(StatusBarNotification sbn) throws Exception {
        listener.onNotificationPosted(sbn);
        // Detection finishes off the calling thread, so the events are read only after workerDone
        // returns.
        Host.workerDone();
        return new JSONArray(Host.page(a).getEvents());
    }

    /**
     * Notifications the app has posted, as recorded by the shadow NotificationManager.
     */
    private List<Notification> shown() {
        return shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Object engine() throws Exception {
        // Reads Llm's private static engine by reflection. Null means no model is loaded.
        Field f = Llm.class.getDeclaredField("engine");
        f.setAccessible(true);
        return f.get(null);
    }

    @Test public void invitationFromAChatAppBecomesAnAlert() throws Exception {
        // The rules alone catch this message and title it "Encontro com Ana". The event keeps the
        // chat's content intent in ChatLinks under its id, and the "Abrir conversa" action opens
        // the chat through it.
        StatusBarNotification sbn = Host.chat(a, "com.whatsapp", 1, "Ana", "bora um café quinta às 15h?");
        JSONArray ev = post(sbn);
        assertEquals(1, ev.length());
        JSONObject e = ev.getJSONObject(0);
        assertEquals("Encontro com Ana", e.getString("title"));
        assertEquals("Quinta, 15h", e.getString("whenText"));
        assertEquals("com.whatsapp", e.getString("pkg"));
        assertSame(sbn.getNotification().contentIntent, ChatLinks.get(e.getLong("id")));
        Notification n = shown().get(0);
        assertEquals("Encontro detectado 📍", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Encontro com Ana · Quinta, 15h", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Abrir conversa", n.actions[0].title);
        // Storing the event makes the page boot again.
        assertEquals("if(typeof boot==='function')boot();", Host.lastJs(a)); // EVENTS_CHANGED
    }

    @Test public void otherAppsMutedSendersAndPlainChatterAreIgnored() throws Exception {
        // Three cases give no event and no alert: an app outside the read list, a muted sender
        // matched in any case, and chatter that holds no invitation.
        assertEquals(0, post(Host.chat(a, "com.example.chat", 1, "Ana", "bora um café quinta às 15h?")).length());
        Muted.add(a, "Ana");
        assertEquals(0, post(Host.chat(a, "com.whatsapp", 2, "ana", "bora um café quinta às 15h?")).length());
        assertEquals(0, post(Host.chat(a, "com.whatsapp", 3, "Bia", "kkkk boa")).length());
        assertEquals(0, shown().size());
    }

    @Test public void newestMessageAndPlainNotificationsAreRead() throws Exception {
        Person bia = new Person.Builder().setName("Bia").build();
        long now = System.currentTimeMillis();
        // In a MessagingStyle, the message with the newest timestamp is read even though it was
        // added first. Here that is "ok, até mais", which is not an invitation.
        Notification older = new Notification.Builder(a, "msgs").setSmallIcon(android.R.drawable.ic_dialog_email)
                .setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Eu").build())
                        .addMessage("ok, até mais", now, bia)
                        .addMessage("jantar sexta às 20h?", now - 60000, bia)).build();
        assertEquals(0, post(new StatusBarNotification("com.whatsapp", "com.whatsapp", 4, null, 1, 0, 0, older,
                Process.myUserHandle(), now)).length());
        // Without a messaging style, the title is taken as the sender and the text as the message.
        Notification plain = new Notification.Builder(a, "msgs").setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle("Bia").setContentText("jantar sexta às 20h?").build();
        JSONArray ev = post(new StatusBarNotification("org.telegram.messenger", "org.telegram.messenger", 5, null, 1,
                0, 0, plain, Process.myUserHandle(), now));
        assertEquals("Bia", ev.getJSONObject(0).getString("source"));
        assertEquals("jantar sexta às 20h?", ev.getJSONObject(0).getString("msg"));
    }

    @Test public void replyPickingAProposedTimeConfirms() throws Exception {
        JSONArray ev = post(Host.chat(a, "com.whatsapp", 1, "Ana", "bora um café quinta às 15h?"));
        long id = ev.getJSONObject(0).getLong("id"), when = ev.getJSONObject(0).getLong("when");
        // Two alternatives are saved for the event, one and three hours after the detected 15h.
        // Ana's reply naming 18h matches the second, so the event's status becomes reply with
        // confirmedWhen set to at18.
        long at16 = when + 3600000L, at18 = when + 3 * 3600000L;
        Host.page(a).saveSuggestions(id, "[" + at16 + "," + at18 + "]");
        ev = post(Host.chat(a, "com.whatsapp", 2, "Ana", "pode ser às 18h"));
        assertEquals(1, ev.length());
        assertEquals("reply", ev.getJSONObject(0).getString("status"));
        assertEquals(at18, ev.getJSONObject(0).getLong("confirmedWhen"));
        Notification n = shown().stream().filter(x -> "Horário confirmado ✅"
                .equals(x.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Ana topou 18h · toque pra marcar na agenda", n.extras.getString(Notification.EXTRA_TEXT));
        // a reply from someone else is a new message, not a confirmation
        post(Host.chat(a, "com.whatsapp", 3, "Bia", "pode ser às 16h"));
        assertEquals("reply", new JSONArray(Host.page(a).getEvents()).getJSONObject(0).getString("status"));
    }

    @Test public void modelDetectsWhatTheRulesMissAndIsFreedLater() throws Exception {
        File model = new File(a.getFilesDir(), "gemma.task");
        // The file's text is what the model answers: SIM for the gate, then the extraction. The
        // extra line carries no field label.
        Files.write(model.toPath(), "SIM\nTIPO: cafe\nDIA: sexta\nHORA: 09:30\nresto ignorado".getBytes(StandardCharsets.UTF_8));
        Prefs.setModelPath(a, model.getPath());
        // The rules miss this message, so nothing is found while AI is off. Once enabled, the
        // model's fixed answer yields Café on Friday at 9h30, whatever the message said.
        assertEquals(0, post(Host.chat(a, "com.whatsapp", 1, "Ana", "consegue terça de manhã?")).length()); // AI off
        Prefs.setLlmEnabled(a, true);
        JSONArray ev = post(Host.chat(a, "com.whatsapp", 2, "Ana", "consegue terça de manhã?"));
        assertEquals("Café com Ana", ev.getJSONObject(0).getString("title"));
        assertEquals("Sexta, 9h30", ev.getJSONObject(0).getString("whenText"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ev.getJSONObject(0).getLong("when"));
        assertEquals(Calendar.FRIDAY, c.get(Calendar.DAY_OF_WEEK));

        // idleTask is a private static ScheduledFuture. Its remaining delay shows the unload is
        // scheduled about 300 s after the last message.
        Field f = NvlNotificationListener.class.getDeclaredField("idleTask");
        f.setAccessible(true);
        long delay = ((ScheduledFuture<?>) f.get(null)).getDelay(TimeUnit.SECONDS);
        assertTrue(delay > 290 && delay <= 300); // unloads five minutes after the last message
        assertNotNull(engine());
        // TRIM_MEMORY_RUNNING_LOW keeps the model, while TRIM_MEMORY_BACKGROUND frees it. The next
        // message loads it again, and the same free-then-reload holds after disconnect and after
        // destroy.
        listener.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertNotNull(engine());
        listener.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertNull(engine());
        post(Host.chat(a, "com.whatsapp", 3, "Bia", "consegue quarta de manhã?"));
        assertNotNull(engine());
        listener.onListenerDisconnected();
        assertNull(engine());
        post(Host.chat(a, "com.whatsapp", 4, "Caio", "consegue sábado de manhã?"));
        assertNotNull(engine());
        service.destroy();
        assertNull(engine());
    }
}
