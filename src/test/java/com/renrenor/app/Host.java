/*
 * What the host does around the app in the start and the tests: builds MainActivity and finds the
 * page's bridge, posts chat notifications as a messaging app does, waits for the app's threads.
 */
package com.renrenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrenor.stubs.AndroidKeyStoreProvider;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

final class Host {
    private Host() { }

    /** Installs the device keystore and forgets the detector of an earlier app instance. */
    static void boot() throws Exception {
        AndroidKeyStoreProvider.install();
        Field f = Detectors.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LlmEngine.lastError = "";
    }

    static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
    }

    static ViewGroup root(MainActivity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static WebView web(MainActivity a) { return (WebView) root(a).getChildAt(0); }

    static View lock(MainActivity a) { return root(a).getChildAt(1); }

    static MainActivity.Bridge page(MainActivity a) {
        return (MainActivity.Bridge) shadowOf(web(a)).getJavascriptInterface("Android");
    }

    static String lastJs(MainActivity a) { return shadowOf(web(a)).getLastEvaluatedJavascript(); }

    /** Runs the main looper until cond holds (background threads post to it), for at most 20 s. */
    static boolean idleUntil(BooleanSupplier cond) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > until) return false;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** A notification as a messaging app posts it: MessagingStyle with the sender as a Person. */
    static StatusBarNotification chat(Context c, String pkg, int id, String sender, String text) {
        PendingIntent open = PendingIntent.getActivity(c, id, new Intent("open.chat." + id), PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(c, "msgs")
                .setContentTitle(sender).setContentText(text).setContentIntent(open)
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Eu").build())
                        .addMessage(text, System.currentTimeMillis(), new Person.Builder().setName(sender).build()))
                .build();
        return new StatusBarNotification(pkg, pkg, id, null, 10123, 0, 0, n,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    /** Waits for the listener's single worker to finish what it was handed. */
    static void workerDone() throws Exception {
        Field f = NvlNotificationListener.class.getDeclaredField("BG");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
