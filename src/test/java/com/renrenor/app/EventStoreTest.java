/*
 * Runs EventStore's string-in, string-out JSON transforms directly, without a bridge, plus the
 * spam list, which is kept in preferences under the test application context. Alerts are built
 * with a fixed title and day text, so only the sender, the message and the time vary. The times
 * are pinned to 12 March 2026, so reply matching compares exact values whatever day the tests run.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    /**
     * Only source, raw and whenMillis vary; title and whenText are fixed.
     */
    private static IntentParser.Result result(String source, String raw, long when) {
        IntentParser.Result r = new IntentParser.Result();
        r.title = "Encontro com " + source; r.whenText = "Quinta, 15h";
        r.source = source; r.raw = raw; r.whenMillis = when;
        return r;
    }

    /**
     * Zeroes seconds and milliseconds, so the same hour and minute always give the same value.
     */
    private static long at(int h, int m) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 12, h, m, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * An exact repeat of sender, text and time gives null. A different case in the sender, or a
     * different time, makes a second entry. Adding ids 2 to 31 to the list holding id 1 gives 31
     * alerts, trimmed to the newest 30: id 31 first, id 2 last, id 1 gone. A 200-character message
     * is cut to 160 characters, ending in an ellipsis.
     */
    @Test public void addDeduplicatesExactlyAndKeepsThirty() throws Exception {
        String json = EventStore.applyAdd("[]", result("Ana", "café?", 1000L), 1);
        assertNull(EventStore.applyAdd(json, result("Ana", "café?", 1000L), 2));
        assertEquals(2, new JSONArray(EventStore.applyAdd(json, result("ana", "café?", 1000L), 2)).length());
        assertEquals(2, new JSONArray(EventStore.applyAdd(json, result("Ana", "café?", 2000L), 2)).length());
        for (int i = 2; i <= 31; i++) json = EventStore.applyAdd(json, result("Ana", "café " + i, i), i);
        JSONArray a = new JSONArray(json);
        assertEquals(30, a.length());
        assertEquals(31, a.getJSONObject(0).getLong("id"));
        assertEquals(2, a.getJSONObject(29).getLong("id")); // the oldest went
        String longMsg = "x".repeat(200);
        JSONObject o = new JSONArray(EventStore.applyAdd("[]", result("Ana", longMsg, 1L), 1)).getJSONObject(0);
        assertEquals(160, o.getString("msg").length());
        assertTrue(o.getString("msg").endsWith("…"));
    }

    /**
     * Each round stores a one-alert list and moves that alert to spam. After 51 moves the spam
     * list holds 50, newest first, and id 1 has been dropped. Moving an unknown id fails, and so
     * does restoring the dropped id 1.
     */
    @Test public void trashKeepsFifty() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 51; i++) {
            EventStore.sp(c).edit().putString("events", EventStore.applyAdd("[]", result("Ana", "m" + i, i), i)).commit();
            assertTrue(EventStore.moveToSpam(c, i));
        }
        JSONArray spam = new JSONArray(EventStore.spamJson(c));
        assertEquals(50, spam.length());
        assertEquals(51, spam.getJSONObject(0).getLong("id"));
        assertEquals(2, spam.getJSONObject(49).getLong("id"));
        assertFalse(EventStore.moveToSpam(c, 999));
        assertFalse(EventStore.restoreFromSpam(c, 1));
    }

    /**
     * Arrays.toString gives "[a, b]", which JSONArray parses. suggestedAt is set only when
     * positive, so 0 makes an alert with no time window.
     */
    private static String suggested(long suggestedAt, long... times) throws Exception {
        JSONObject o = new JSONObject().put("id", 5).put("source", "Ana").put("status", "suggested")
                .put("suggested", new JSONArray(Arrays.toString(times)));
        if (suggestedAt > 0) o.put("suggestedAt", suggestedAt);
        return new JSONArray().put(o).toString();
    }

    /**
     * The sender " ana " matches Ana after trimming and case folding. A reply 47 h after
     * suggestedAt confirms 18:00 and sets status reply and confirmedWhen, while 49 h is too late.
     * Another sender or a blank one gets 0. With no suggestedAt, even Long.MAX_VALUE still
     * matches. Once the alert is confirmed, replies match nothing.
     */
    @Test public void replyWithinFortyEightHours() throws Exception {
        String json = suggested(1_000_000L, at(16, 0), at(18, 0));
        EventStore.ReplyOutcome r = EventStore.applyReply(json, " ana ", "pode ser às 18h", 1_000_000L + 47 * 3600_000L);
        assertEquals(at(18, 0), r.confirmed);
        JSONObject o = new JSONArray(r.json).getJSONObject(0);
        assertEquals("reply", o.getString("status"));
        assertEquals(at(18, 0), o.getLong("confirmedWhen"));
        assertEquals(0, EventStore.applyReply(json, "Ana", "pode ser às 18h", 1_000_000L + 49 * 3600_000L).confirmed);
        assertEquals(0, EventStore.applyReply(json, "Bia", "pode ser às 18h", 1_000_000L).confirmed);
        assertEquals(0, EventStore.applyReply(json, " ", "18h", 1_000_000L).confirmed);
        String noWindow = suggested(0, at(16, 0));
        assertEquals(at(16, 0), EventStore.applyReply(noWindow, "Ana", "16h", Long.MAX_VALUE).confirmed);
        String confirmed = EventStore.applyConfirm(r.json, 5, at(18, 0), "Quinta, 18h");
        assertEquals(0, EventStore.applyReply(confirmed, "Ana", "18h", 1_000_000L).confirmed);
    }

    /**
     * An explicit 17:30 picks that slot. A bare 17 counts only in a short reply. "6:17" gives 0,
     * since there 17 is the minutes. "8 da noite" gives 20:00. mentionsBareHour finds the
     * standalone 17 in "117 ou 17" but not in 17h, 17:30 or 217.
     */
    @Test public void matchReplyByTimeOrShortBareHour() {
        assertEquals(at(17, 30), EventStore.matchReply("fechado, às 17:30", Arrays.asList(at(17, 0), at(17, 30))));
        assertEquals(at(17, 0), EventStore.matchReply("17", Arrays.asList(at(16, 0), at(17, 0))));
        assertEquals(at(17, 0), EventStore.matchReply("de 17", Arrays.asList(at(17, 0))));
        assertEquals(0, EventStore.matchReply("pode ser o de 17 mesmo", Arrays.asList(at(17, 0)))); // not short
        assertEquals(0, EventStore.matchReply("6:17", Arrays.asList(at(17, 0))));
        assertEquals(at(20, 0), EventStore.matchReply("às 8 da noite", Arrays.asList(at(20, 0))));
        assertTrue(EventStore.mentionsBareHour("117 ou 17", 17));
        assertFalse(EventStore.mentionsBareHour("17h", 17));
        assertFalse(EventStore.mentionsBareHour("17:30", 17));
        assertFalse(EventStore.mentionsBareHour("217", 17));
    }

    /**
     * suggestedAt takes the time passed in. An id not in the list returns the input unchanged.
     * Times that are not valid JSON throw JSONException instead of being ignored.
     */
    @Test public void suggestionsNeedAValidProposal() throws Exception {
        String json = EventStore.applyAdd("[]", result("Ana", "café?", 1000L), 5);
        String s = EventStore.applySuggestions(json, 5, "[1,2]", 777L);
        JSONObject o = new JSONArray(s).getJSONObject(0);
        assertEquals(777L, o.getLong("suggestedAt"));
        assertEquals(json, EventStore.applySuggestions(json, 6, "[1]", 1L)); // unknown id
        try {
            EventStore.applySuggestions(json, 5, "não é json", 1L);
            throw new AssertionError("expected a JSON error");
        } catch (org.json.JSONException expected) { }
    }
}
