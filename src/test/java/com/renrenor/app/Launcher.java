/*
 * Starts the app in its host here (Robolectric): MainActivity through create, start and resume,
 * then NvlNotificationListener handed each message of the system property launch.messages (one
 * "Sender: text" a line) as a com.whatsapp notification. It prints what the page reads through the
 * Bridge. Not a test: run it with ./start.sh (README).
 */
package com.renrenor.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test public void start() throws Exception {
        Host.boot();
        MainActivity activity = Host.start(null).get();
        MainActivity.Bridge page = Host.page(activity);
        // Updater and Guide run in background threads after onResume; wait for both attempts.
        Host.idleUntil(() -> Prefs.lastUpdateCheck(activity) != 0 && Prefs.lastGuideFetch(activity) != 0);
        NvlNotificationListener listener = Robolectric.buildService(NvlNotificationListener.class).create().get();
        int id = 1;
        for (String line : System.getProperty("launch.messages", "").split("\n")) {
            if (line.isEmpty()) continue;
            int colon = line.indexOf(':');
            String sender = colon < 0 ? "" : line.substring(0, colon).trim();
            String text = colon < 0 ? line : line.substring(colon + 1).trim();
            listener.onNotificationPosted(Host.chat(activity, "com.whatsapp", id++, sender, text));
        }
        Host.workerDone();
        System.out.println("getEvents(): " + page.getEvents());
        System.out.println("updateInfo(): " + page.updateInfo());
        System.out.println("guideInfo(): " + page.guideInfo());
        System.out.println("placesData(): " + page.placesData().replaceAll("\\s+", " "));
    }
}
