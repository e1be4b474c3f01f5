/*
 * Drives MainActivity's JavaScript bridge the way the web page does, under Robolectric, and checks
 * what each call returns, stores and launches. Before each test, Host.boot resets the keystore,
 * the detector and the last model error; a fresh activity is then built and the bridge is taken
 * from its WebView. Alerts enter through parseText and are read back through getEvents, newest
 * first. Intents, toasts, the clipboard, downloads and the battery are checked through Robolectric
 * shadows. Calendar data comes from the CalendarProvider fake below, which is registered under the
 * real calendar authority.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CalendarContract;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The jobs the page drives through MainActivity.Bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Rebuilt before every test, so each test starts from a new activity and the bridge instance
     * that activity registered.
     */
    private MainActivity a;
    private MainActivity.Bridge page;

    /**
     * Host.boot runs first, so the new activity never sees a detector or an LLM error left over
     * from an earlier test.
     */
    @Before public void setUp() throws Exception {
        Host.boot();
        a = Robolectric.buildActivity(MainActivity.class).create().get();
        page = Host.page(a);
    }

    /**
     * The bridge is parsed again on every call, so each read shows the store as it is at that
     * moment.
     */
    private JSONArray events() throws Exception { return new JSONArray(page.getEvents()); }

    /**
     * The new alert is expected at index 0 because the list is newest first. If parseText rejects
     * the text, this returns an older alert's id, or throws when the list is empty.
     */
    private long addAlert(String sender, String text) throws Exception {
        page.parseText(sender, text);
        return events().getJSONObject(0).getLong("id");
    }

    /**
     * The invitation yields title, whenText and an empty conflict. The greeting yields an empty
     * string and stores nothing, so exactly one alert exists, and it keeps the full message in
     * msg.
     */
    @Test public void parseTextKeepsAnInvitationAndRejectsTheRest() throws Exception {
        JSONObject r = new JSONObject(page.parseText("Ana", "bora um café quinta às 15h?"));
        assertEquals("Encontro com Ana", r.getString("title"));
        assertEquals("Quinta, 15h", r.getString("whenText"));
        assertEquals("", r.getString("conflict"));
        assertEquals("", page.parseText("Ana", "bom dia, tudo bem?"));
        assertEquals(1, events().length());
        assertEquals("bora um café quinta às 15h?", events().getJSONObject(0).getString("msg"));
    }

    /**
     * Both the alert list and the muted list are written under a "1:" prefix, and the sender's
     * name never shows in the stored string. Bridge reads still return plain values.
     */
    @Test public void alertsAreStoredEncryptedAndReadBack() throws Exception {
        page.parseText("Ana", "bora um café quinta às 15h?");
        page.muteSender("Zé");
        String stored = EventStore.sp(a).getString("events", "");
        assertTrue(stored.startsWith("1:"));
        assertFalse(stored.contains("Ana"));
        assertTrue(EventStore.sp(a).getString("muted", "").startsWith("1:"));
        assertEquals("Encontro com Ana", events().getJSONObject(0).getString("title"));
        assertEquals("[\"Zé\"]", page.mutedList());
        // a changed byte fails authentication: the stored text comes back, never the plain text
        char[] c = stored.toCharArray();
        // Index 10 lies past the two-character "1:" prefix. Swapping between A and B guarantees
        // the character really changes, whatever it was.
        c[10] = c[10] == 'A' ? 'B' : 'A';
        assertEquals(new String(c), Crypto.decrypt(new String(c)));
    }

    @Test public void removeAndClearAlerts() throws Exception {
        long first = addAlert("Ana", "bora um café quinta às 15h?");
        // The 2 ms pause keeps the two additions from sharing a millisecond, so the two alerts
        // have a definite order.
        Thread.sleep(2);
        addAlert("Bia", "jantar sexta às 20h?");
        // A review record is planted so the test can show that clearEvents wipes it too:
        // lastReview returns "" afterwards.
        Prefs.setLastReview(a, 2, 1, 1000L);
        // Removal goes by id, so only Ana's alert goes and Bia's remains at index 0.
        page.removeEvent(first);
        assertEquals(1, events().length());
        assertEquals("Encontro com Bia", events().getJSONObject(0).getString("title"));
        page.clearEvents();
        assertEquals(0, events().length());
        assertEquals("", page.lastReview());
    }

    /**
     * applySuspects flags both alerts, and clearSuspect(second) unflags only the newest one at
     * index 0. Moving both to spam empties the list. Restoring strips spamAt and aiSuspect.
     * Deleting from spam and clearSpam then shrink the spam list to 1 and then to "[]".
     */
    @Test public void spamTrash() throws Exception {
        long first = addAlert("Ana", "bora um café quinta às 15h?");
        Thread.sleep(2);
        long second = addAlert("Bia", "jantar sexta às 20h?");
        EventStore.applySuspects(a, java.util.Arrays.asList(first, second));
        page.clearSuspect(second);
        assertFalse(events().getJSONObject(0).has("aiSuspect"));
        assertTrue(events().getJSONObject(1).getBoolean("aiSuspect"));
        page.moveToSpam(first);
        page.moveToSpam(second);
        assertEquals(0, events().length());
        JSONArray spam = new JSONArray(page.spam());
        // second was moved last, so it heads the spam list, which is newest-moved first.
        assertEquals(second, spam.getJSONObject(0).getLong("id"));
        assertTrue(spam.getJSONObject(0).has("spamAt"));
        page.restoreSpam(first);
        JSONObject restored = events().getJSONObject(0);
        assertEquals(first, restored.getLong("id"));
        assertFalse(restored.has("spamAt") || restored.has("aiSuspect"));
        page.moveToSpam(first);
        page.deleteSpam(second);
        assertEquals(1, new JSONArray(page.spam()).length());
        page.clearSpam();
        assertEquals("[]", page.spam());
    }

    /**
     * Muting trims the name and ignores case: " ana " removes Ana's alert, "ANA" adds no second
     * entry, and "Ana" unmutes.
     */
    @Test public void muteDropsTheSendersAlerts() throws Exception {
        addAlert("Ana", "bora um café quinta às 15h?");
        addAlert("Bia", "jantar sexta às 20h?");
        page.muteSender(" ana ");
        assertEquals(1, events().length());
        assertEquals("Bia", events().getJSONObject(0).getString("source"));
        page.muteSender("ANA"); // already there
        assertEquals(1, new JSONArray(page.mutedList()).length());
        page.unmuteSender("Ana");
        assertEquals("[]", page.mutedList());
    }

    /**
     * openChat tries three routes in this order: the PendingIntent kept in ChatLinks for the alert
     * id, then the launcher activity of the alert's pkg, and last a toast.
     */
    @Test public void openChatByExactLinkElseLaunchIntentElseToast() throws Exception {
        long id = addAlert("Ana", "bora um café quinta às 15h?");
        ChatLinks.put(id, PendingIntent.getActivity(a, 0, new Intent("open.chat"), PendingIntent.FLAG_IMMUTABLE));
        page.openChat(id);
        // The start is posted to the main looper, so the looper is idled before the started
        // activity is inspected.
        shadowOf(a.getMainLooper()).idle();
        assertEquals("open.chat", shadowOf(a).getNextStartedActivity().getAction());

        JSONArray ev = events();
        // Writes the list back as plain JSON under a new id that has no ChatLinks entry. It is
        // still read, because decrypt returns text it cannot authenticate unchanged, as the
        // tampering check above shows.
        ev.getJSONObject(0).put("id", 77).put("pkg", "com.whatsapp");
        EventStore.sp(a).edit().putString("events", ev.toString()).commit();
        page.openChat(77);
        shadowOf(a.getMainLooper()).idle();
        // The package has no launcher activity yet, so the only remaining route is the toast.
        assertEquals("Não consegui abrir a conversa", ShadowToast.getTextOfLatestToast());

        // Registers a MAIN/LAUNCHER activity for the package, so the package manager can now
        // resolve a launch intent for it.
        ComponentName wa = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(wa);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(wa, f);
        page.openChat(77);
        shadowOf(a.getMainLooper()).idle();
        assertEquals("com.whatsapp", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The calendar provider's Instances table, as the device's calendar app serves it. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static and shared by all tests, so each test that uses it clears it first. Each entry's
         * third value is 1 for an all-day event.
         */
        static final List<long[]> EVENTS = new ArrayList<>(); // {begin, end, allDay}
        @Override public boolean onCreate() { return true; }
        /**
         * Reads the range from the third and fourth path segments. It returns begin and end for
         * every event that overlaps the half-open range, where begin < to and end > from. An event
         * that ends exactly at from is left out.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            List<String> seg = uri.getPathSegments(); // instances/when/begin/end
            long from = Long.parseLong(seg.get(2)), to = Long.parseLong(seg.get(3));
            // MatrixCursor needs each row to have one value per column, so the caller's projection
            // must have exactly two columns: begin, then end.
            MatrixCursor c = new MatrixCursor(cols);
            for (long[] e : EVENTS) {
                // The selection is read only for all-day rows, and those rows are dropped only
                // when the query asks for ALL_DAY = 0.
                boolean skip = e[2] == 1 && sel.contains(CalendarContract.Instances.ALL_DAY + " = 0");
                if (!skip && e[0] < to && e[1] > from) c.addRow(new Object[]{e[0], e[1]});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Works on a clone, so the caller's day is never moved. Seconds and milliseconds stay as the
     * caller zeroed them.
     */
    private static long at(Calendar day, int h, int m) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, h); c.set(Calendar.MINUTE, m);
        return c.getTimeInMillis();
    }

    /**
     * The day is three days ahead with seconds zeroed. The 10:00–11:00 and 10:30–12:00 events
     * merge into one 10:00–12:00 slot. The event from 22:00 the day before is clipped to start at
     * midnight. The all-day event is skipped, which leaves three slots.
     */
    @Test public void calendarConflictsBusySlotsAndAdd() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 3);
        day.set(Calendar.SECOND, 0); day.set(Calendar.MILLISECOND, 0);
        CalendarProvider.EVENTS.clear();
        CalendarProvider.EVENTS.add(new long[]{at(day, 10, 0), at(day, 11, 0), 0});
        CalendarProvider.EVENTS.add(new long[]{at(day, 10, 30), at(day, 12, 0), 0}); // overlaps: merged
        CalendarProvider.EVENTS.add(new long[]{at(day, 15, 0), at(day, 16, 0), 0});
        CalendarProvider.EVENTS.add(new long[]{at(day, 0, 0) - 7200000L, at(day, 1, 0), 0}); // from the day before
        CalendarProvider.EVENTS.add(new long[]{at(day, 0, 0), at(day, 0, 0) + 86400000L, 1}); // all day: ignored
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);

        // Without READ_CALENDAR, conflictAt gives "" and busyForDay gives has false with no slots,
        // even though the provider holds events.
        assertEquals("", page.conflictAt(at(day, 10, 0))); // no permission yet
        JSONObject none = new JSONObject(page.busyForDay(at(day, 9, 0)));
        assertFalse(none.getBoolean("has"));
        assertEquals(0, none.getJSONArray("slots").length());

        shadowOf(a).grantPermissions(Manifest.permission.READ_CALENDAR);
        // 11:30 falls inside 10:30–12:00, so a conflict is reported.
        assertEquals("1", page.conflictAt(at(day, 11, 30)));
        assertEquals("", page.conflictAt(at(day, 12, 0))); // starts when the busy time ends
        JSONObject busy = new JSONObject(page.busyForDay(at(day, 9, 0)));
        // dayStart is midnight of the asked day, even though the query was made at 9:00.
        assertEquals(at(day, 0, 0), busy.getLong("dayStart"));
        JSONArray slots = busy.getJSONArray("slots");
        assertEquals(3, slots.length());
        assertEquals(at(day, 0, 0), slots.getJSONObject(0).getLong("start"));
        assertEquals(at(day, 10, 0), slots.getJSONObject(1).getLong("start"));
        assertEquals(at(day, 12, 0), slots.getJSONObject(1).getLong("end"));
        assertEquals(at(day, 15, 0), slots.getJSONObject(2).getLong("start"));

        // The message names the day by its day of month at 15h, which lands on the 15:00–16:00
        // event, so parseText reports the same conflict.
        JSONObject r = new JSONObject(page.parseText("Ana", "reunião dia " + day.get(Calendar.DAY_OF_MONTH) + " às 15h"));
        assertEquals("1", r.getString("conflict"));

        // The insert intent carries the title and an end one hour after the start: 15:00 gives
        // 16:00.
        page.addToCalendar("Encontro com Ana", at(day, 15, 0));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals("Encontro com Ana", i.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(at(day, 16, 0), i.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /**
     * The suggestions are 1 h and 3 h after the alert's time, passed as a JSON array of
     * milliseconds, and the status becomes suggested. Confirming one of them replaces when and
     * whenText, sets status confirmed and drops the suggested array.
     */
    @Test public void suggestTimesShareAndConfirm() throws Exception {
        long id = addAlert("Ana", "bora um café quinta às 15h?");
        long when = events().getJSONObject(0).getLong("when");
        page.saveSuggestions(id, "[" + (when + 3600000L) + "," + (when + 10800000L) + "]");
        JSONObject e = events().getJSONObject(0);
        assertEquals("suggested", e.getString("status"));
        assertEquals(2, e.getJSONArray("suggested").length());
        String text = "Posso às 16h ou 18h de quinta. Qual fica melhor?";
        page.shareText(text);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an inner intent, and the shared text travels in that inner intent's
        // EXTRA_TEXT.
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        page.copyText(text);
        assertEquals(text, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        page.confirmSuggestion(id, when + 3600000L, "Quinta, 16h");
        e = events().getJSONObject(0);
        assertEquals("confirmed", e.getString("status"));
        assertEquals("Quinta, 16h", e.getString("whenText"));
        assertEquals(when + 3600000L, e.getLong("when"));
        assertFalse(e.has("suggested"));
    }

    /**
     * The places data starts as the bundled guide, with site false and time 0. refreshGuide still
     * fetches even though the last fetch time was just set to now. The test waits up to 20 s for
     * the site copy, which then replaces the bundled data.
     */
    @Test public void placesGuideRefreshMapAndSite() throws Exception {
        assertEquals(Guide.bundled(a), page.placesData());
        assertTrue(page.placesData().contains("Salvador"));
        assertEquals("{\"site\":false,\"at\":0}", page.guideInfo());
        Prefs.setLastGuideFetch(a, System.currentTimeMillis());
        page.refreshGuide();
        assertTrue(Host.idleUntil(() -> Guide.fromSite(a)));
        assertTrue(page.placesData().contains("Belo Horizonte"));
        JSONObject info = new JSONObject(page.guideInfo());
        assertTrue(info.getBoolean("site"));
        assertTrue(info.getLong("at") > 0);
        page.openMap("Pelourinho, Largo do Pelourinho");
        // The address is percent-encoded into a geo:0,0 query: a comma becomes %2C and a space
        // becomes %20.
        assertEquals("geo:0,0?q=Pelourinho%2C%20Largo%20do%20Pelourinho", shadowOf(a).getNextStartedActivity().getDataString());
        // openSite turns the given path into a full web address with a ref=app query.
        page.openSite("lugares");
        assertEquals("https://site.example/lugares?ref=app", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /**
     * Discharging at 80%, with the LLM on, 11 minutes of inference makes the notice show, with
     * mins 11. Dismissing hides it.
     */
    @Test public void batteryNoticeForAiUse() throws Exception {
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        page.setLlmEnabled(true);
        // Syncs the battery state before any inference, so no notice shows at zero minutes.
        BatteryWatch.sync(a);
        assertFalse(new JSONObject(page.batteryInfo()).getBoolean("show"));
        BatteryWatch.addInferenceMs(a, 11 * 60000L);
        JSONObject info = new JSONObject(page.batteryInfo());
        assertTrue(info.getBoolean("show"));
        assertEquals(11, info.getInt("mins"));
        page.dismissBatteryWarn();
        assertFalse(new JSONObject(page.batteryInfo()).getBoolean("show"));
        // charging starts a new cycle
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Running a new activity's lifecycle after the charging broadcast clears minutes and the
        // dismissal, and records 60 as the new reference level.
        Host.start(null);
        assertEquals(0, new JSONObject(page.batteryInfo()).getInt("mins"));
        assertFalse(Prefs.battWarnDismissed(a));
        assertEquals(60, Prefs.battRef(a));
    }

    /**
     * Covers one download start to finish: listing, progress, success, then a failed retry, then
     * switching models by file name.
     */
    @Test public void modelsDownloadActivateAndSwitch() throws Exception {
        ModelCatalog.Model m = ModelCatalog.MODELS.get(0);
        JSONObject listed = new JSONArray(page.models()).getJSONObject(0);
        assertEquals(m.fileName, listed.getString("file"));
        assertFalse(listed.getBoolean("downloaded"));
        assertEquals("{\"downloading\":false}", page.downloadStatus());

        page.downloadModel(m.fileName);
        ShadowDownloadManager dm = shadowOf(a.getSystemService(DownloadManager.class));
        // The download id is kept in Prefs, and the test uses it to find the request in the shadow
        // DownloadManager.
        long id = Prefs.pendingDownloadId(a);
        ShadowDownloadManager.ShadowRequest req = Shadow.extract(dm.getRequest(id));
        assertEquals(Uri.parse(m.url), req.getUri());
        // 100 of 400 bytes gives pct 25.
        req.setTotalSize(400); req.setBytesSoFar(100);
        assertEquals("{\"downloading\":true,\"pct\":25}", page.downloadStatus());
        File f = ModelCatalog.modelFile(a, m);
        f.getParentFile().mkdirs();
        // The file must exist at the model's path before the success status, so the finished
        // download has a model to activate.
        Files.write(f.toPath(), "SIM".getBytes(StandardCharsets.UTF_8));
        req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("{\"downloading\":false,\"done\":true}", page.downloadStatus());
        // Completion is reported once; the next poll is back to a plain not-downloading state.
        assertEquals("{\"downloading\":false}", page.downloadStatus());
        assertEquals(m.name, page.activeModel());
        assertTrue(new JSONArray(page.models()).getJSONObject(0).getBoolean("active"));

        page.downloadModel(m.fileName); // again, and this time it fails
        ShadowDownloadManager.ShadowRequest again = Shadow.extract(dm.getRequest(Prefs.pendingDownloadId(a)));
        again.setStatus(DownloadManager.STATUS_FAILED);
        assertEquals("{\"downloading\":false,\"failed\":true}", page.downloadStatus());
        assertEquals("", page.activeModel()); // the file was removed for the new download

        Files.write(f.toPath(), "SIM".getBytes(StandardCharsets.UTF_8));
        // A file name that is not in the catalog activates nothing.
        page.useModel("outro.task");
        assertEquals("", page.activeModel());
        page.useModel(m.fileName);
        assertEquals(m.name, page.activeModel());
        // Activating a model does not turn the LLM on; that takes a separate setLlmEnabled call.
        assertFalse(page.llmEnabled());
        page.setLlmEnabled(true);
        assertTrue(page.llmEnabled());
    }

    /**
     * With the LLM on, a .litertlm path makes parseText give "" and leaves a readable reason. An
     * empty .task file leaves just the exception name IllegalStateException.
     */
    @Test public void llmErrorTellsWhyTheModelDidNotRun() throws Exception {
        page.setLlmEnabled(true);
        File lite = new File(a.getFilesDir(), "m.litertlm");
        Files.write(lite.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        Prefs.setModelPath(a, lite.getPath());
        assertEquals("", page.parseText("Ana", "consegue terça de manhã?"));
        assertEquals("modelo incompatível (.litertlm) — baixe um .task", page.llmError());
        File empty = new File(a.getFilesDir(), "vazio.task");
        empty.createNewFile();
        Prefs.setModelPath(a, empty.getPath());
        assertEquals("", page.parseText("Ana", "consegue terça de manhã?"));
        assertEquals("IllegalStateException", page.llmError());
    }

    /**
     * With no alerts and no model path set, the page is told -1. After two alerts and a model
     * file, it is told 2, and lastReview records 2 reviewed, 2 flagged and a nonzero time.
     */
    @Test public void reviewWithAiMarksSuspects() throws Exception {
        page.reviewWithAi();
        // Polls until this exact callback script was the last one evaluated. The typeof guard
        // keeps the script harmless on a page that has no onReviewDone.
        assertTrue(Host.idleUntil(() -> "if(typeof onReviewDone==='function')onReviewDone(-1);".equals(Host.lastJs(a))));
        long invite = addAlert("Ana", "bora um café quinta às 15h?");
        // The pause keeps the two alerts apart in time, so promo is newest, at index 0, and invite
        // is at index 1.
        Thread.sleep(2);
        long promo = addAlert("Loja", "festa de aniversário da loja sábado às 10h");
        File model = new File(a.getFilesDir(), "m.task");
        Files.write(model.toPath(), "NAO".getBytes(StandardCharsets.UTF_8));
        Prefs.setModelPath(a, model.getPath());
        page.reviewWithAi();
        assertTrue(Host.idleUntil(() -> "if(typeof onReviewDone==='function')onReviewDone(2);".equals(Host.lastJs(a))));
        JSONObject last = new JSONObject(page.lastReview());
        assertEquals(2, last.getInt("reviewed"));
        assertEquals(2, last.getInt("flagged"));
        assertNotEquals(0, last.getLong("when"));
        assertTrue(events().getJSONObject(1).getBoolean("aiSuspect"));
        // Clearing the invitation's flag leaves the promotion flagged.
        page.clearSuspect(invite);
        assertFalse(events().getJSONObject(1).has("aiSuspect"));
        assertTrue(events().getJSONObject(0).has("aiSuspect"));
        assertEquals(promo, events().getJSONObject(0).getLong("id"));
    }
}
