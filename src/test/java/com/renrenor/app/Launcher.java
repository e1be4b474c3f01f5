/*
 * Starts the app in its host here (Robolectric): MainActivity through create, start and resume,
 * then NvlNotificationListener handed each message of the system property launch.messages (one
 * "Sender: text" a line) as a com.whatsapp notification. It prints what the page reads through the
 * Bridge. Not a test: run it with ./start.sh (README).
 */
package com.renrenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.renrenor.stubs.AndroidKeyStoreProvider;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        MainActivity.Bridge page = (MainActivity.Bridge) shadowOf((android.webkit.WebView) findWeb(activity))
                .getJavascriptInterface("Android");
        // Updater and Guide run in background threads after onResume; wait for both attempts.
        long until = System.currentTimeMillis() + 20000;
        while ((Prefs.lastUpdateCheck(activity) == 0 || Prefs.lastGuideFetch(activity) == 0)
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NvlNotificationListener listener = Robolectric.buildService(NvlNotificationListener.class).create().get();
        String messages = System.getProperty("launch.messages", "");
        int id = 1;
        for (String line : messages.split("\n")) {
            if (line.isEmpty()) continue;
            int colon = line.indexOf(':');
            String sender = colon < 0 ? "" : line.substring(0, colon).trim();
            String text = colon < 0 ? line : line.substring(colon + 1).trim();
            listener.onNotificationPosted(whatsapp(activity, id++, sender, text));
        }
        workerDone();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getEvents(): " + page.getEvents());
        System.out.println("updateInfo(): " + page.updateInfo());
        System.out.println("guideInfo(): " + page.guideInfo());
        System.out.println("placesData(): " + page.placesData().replaceAll("\\s+", " "));
    }

    /** A notification as a messaging app posts it: MessagingStyle with the sender as a Person. */
    static StatusBarNotification whatsapp(android.content.Context c, int id, String sender, String text) {
        PendingIntent chat = PendingIntent.getActivity(c, id, new Intent("open.chat." + id), PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(c, "msgs")
                .setContentTitle(sender).setContentText(text).setContentIntent(chat)
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Eu").build())
                        .addMessage(text, System.currentTimeMillis(), new Person.Builder().setName(sender).build()))
                .build();
        return new StatusBarNotification("com.whatsapp", "com.whatsapp", id, null, 10123, 0, 0, n,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    /** Waits for the listener's single worker to finish what it was handed. */
    static void workerDone() throws Exception {
        Field f = NvlNotificationListener.class.getDeclaredField("BG");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(() -> { }).get();
    }

    static android.view.View findWeb(MainActivity a) {
        android.view.ViewGroup root = (android.view.ViewGroup) a.findViewById(android.R.id.content);
        return ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
    }
}
