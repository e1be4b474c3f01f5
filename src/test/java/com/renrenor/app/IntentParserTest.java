/*
 * Checks IntentParser's accept-or-reject verdict, its reading of times of day and day words, and
 * its noise, hard-negative and pre-filter checks. Most cases go through parse with sender Ana and
 * look only at whenText, where null means the message was rejected. Day resolution runs against a
 * fixed now of Wednesday 11 March 2026 at 10:00, so rolling to the next week, month or year is
 * deterministic. One case uses the real clock, and it is written so that its expectation holds at
 * any run time.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentParserTest {

    /**
     * null means parse rejected the text; otherwise only the day-and-time label is returned.
     */
    private static String when(String text) {
        IntentParser.Result r = IntentParser.parse("Ana", text);
        return r == null ? null : r.whenText;
    }

    /**
     * A meeting phrase alone is accepted, with no set time. A topic alone, or "bora?" alone, is
     * rejected, but combining the topic, bora, a day or a time is accepted. A time alone is
     * rejected. A blank sender gives the title "Encontro com alguém" but stays as given in source.
     */
    @Test public void verdictNeedsAMeetingWordOrTwoSignals() {
        assertEquals("horário a combinar", when("precisamos nos encontrar"));
        assertNull(when("adoro pizza"));
        assertNotNull(when("bora uma pizza"));
        assertEquals("Amanhã", when("pizza amanhã"));
        assertNull(when("bora?"));
        assertEquals("9h", when("bora às 9"));
        assertEquals("Amanhã, 10h", when("amanhã às 10h"));
        assertNull(when("às 10h"));
        IntentParser.Result r = IntentParser.parse("  ", "precisamos nos encontrar");
        assertEquals("Encontro com alguém", r.title);
        assertEquals("  ", r.source);
    }

    /**
     * "6 e meia da tarde" becomes 18h30, while "meia hora antes" leaves 6h alone. "à noite" works
     * before or after the hour. meio-dia wins over a later "à tarde".
     */
    @Test public void timesOfDay() {
        assertEquals("Amanhã, 14h30", when("amanhã 14h30"));
        assertEquals("Amanhã, 18h30", when("amanhã às 6 e meia da tarde"));
        assertEquals("Amanhã, 6h", when("amanhã às 6, meia hora antes"));
        assertEquals("Amanhã, 15h", when("amanhã 15 horas"));
        assertEquals("Amanhã, 20h", when("amanhã às 8 da noite"));
        assertEquals("Amanhã, 20h", when("amanhã à noite às 8"));
        assertEquals("Amanhã, meio-dia", when("amanhã ao meio-dia, à tarde"));
        assertEquals("Amanhã, meia-noite", when("festa amanhã à meia noite"));
        assertEquals("Amanhã, 20h10", when("amanhã às 25:10"));
        assertEquals("Amanhã, 9h", when("amanhã às 9 (25:12)")); // a duration is not a time
        // a time with no day that already passed today moves to tomorrow
        IntentParser.Result r = IntentParser.parse("Ana", "nos vemos às 0h");
        // 0h has already passed today at almost any run time, so the result moves to tomorrow and
        // lies after now.
        assertTrue(r.whenMillis > System.currentTimeMillis());
        // "da tarde" shifts both 3 and 5, to 15 and 17. The pairs come back in ascending time, not
        // in the order of the text, so 14:30 comes first.
        List<int[]> ts = IntentParser.extractTimes("às 3 ou às 5 da tarde, ou 14:30");
        assertEquals(3, ts.size());
        assertEquals(14, ts.get(0)[0]);
        assertEquals(30, ts.get(0)[1]);
        assertEquals(15, ts.get(1)[0]);
        assertEquals(17, ts.get(2)[0]);
    }

    /** Wednesday 11 March 2026, 10:00, with the message's time already set on cal. */
    private static String day(String t, int hour, int[] ymd) {
        // cal starts at the fixed now and then takes the message's hour. resolveDay moves cal to
        // the resolved day and returns its label, and the month is stored one-based.
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 11, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long now = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        String text = IntentParser.resolveDay(t, cal, now);
        ymd[0] = cal.get(Calendar.YEAR); ymd[1] = cal.get(Calendar.MONTH) + 1; ymd[2] = cal.get(Calendar.DAY_OF_MONTH);
        return text;
    }

    /**
     * The date is checked only when a label is expected; null means no day was recognised.
     */
    private static void assertDay(String text, int y, int m, int d, String t, int hour) {
        int[] ymd = new int[3];
        assertEquals(text, day(t, hour, ymd));
        if (text != null) assertEquals(y + "-" + m + "-" + d, ymd[0] + "-" + ymd[1] + "-" + ymd[2]);
    }

    /**
     * Wednesday at 20:00 is still ahead of 10:00, so it is today, but at 9:00 it moves a week. A
     * date already past moves to next year, 31 April gives null, and day 5 moves to April. "marco"
     * comes back as "março", and "hj" as Hoje.
     */
    @Test public void days() {
        assertDay("Depois de amanhã", 2026, 3, 13, "depois de amanhã", 20);
        assertDay("Amanhã", 2026, 3, 12, "amanha", 20);
        assertDay("Quarta", 2026, 3, 11, "quarta", 20); // later today
        assertDay("Quarta", 2026, 3, 18, "quarta", 9);  // already past today: next week
        assertDay("Sabado", 2026, 3, 14, "sabado", 9);
        assertDay("10/1", 2027, 1, 10, "10/1", 20);     // rolls to next year
        assertDay("20/3", 2026, 3, 20, "20/3", 20);
        assertDay(null, 0, 0, 0, "31/4", 20);           // no such date
        assertDay("Dia 5", 2026, 4, 5, "dia 5", 20);    // rolls to next month
        assertDay("Dia 20", 2026, 3, 20, "dia 20", 20);
        // a month with no day 31, now or once the 31st has passed: the next month that has one
        Calendar cal = Calendar.getInstance();
        for (int[] c : new int[][]{{Calendar.APRIL, 10, Calendar.MAY}, {Calendar.JANUARY, 31, Calendar.MARCH}}) {
            cal.set(2026, c[0], c[1], 20, 0, 0);
            assertEquals("Dia 31", IntentParser.resolveDay("dia 31", cal, cal.getTimeInMillis()));
            // Both sides use Calendar's zero-based month constants, not month numbers.
            assertEquals(c[2] + "/31", cal.get(Calendar.MONTH) + "/" + cal.get(Calendar.DATE));
        }
        assertDay("5 de maio", 2026, 5, 5, "5 de maio", 20);
        assertDay("2 de março", 2027, 3, 2, "2 de marco", 20);
        assertDay("Hoje", 2026, 3, 11, "hj", 20);
        assertDay(null, 0, 0, 0, "qualquer dia", 20);
    }

    /**
     * Cancellations, past-tense messages, delivery notices and payment promises are rejected. A
     * question mark turns a refusal into an invitation. A reaction notice is noise, but the word
     * reagiu inside an ordinary message is not. "pix" counts as a word, not inside pixel, and null
     * counts as a hard negative.
     */
    @Test public void hardNegatives() {
        assertNull(when("o café de quinta foi cancelado"));
        assertNull(when("o café de ontem às 15h foi ótimo"));
        assertNull(when("seu pedido saiu para entrega hoje às 14h"));
        assertNull(when("te pago amanhã às 10h"));
        assertNotNull(when("bora almoçar amanhã? te pago o pix lá"));
        assertNull(when("não vou te ver amanhã"));
        assertNotNull(when("não vou te ver amanhã?")); // a question is not a refusal
        assertNull(when("fui no cinema sábado"));
        assertNull(when("o show foi top, sexta"));
        assertNull(when("Ana reagiu 👍 a: bora um café?"));
        assertFalse(IntentParser.isNoise("bora um café amanhã? já falei com todo mundo, reagiu bem"));
        assertTrue(IntentParser.isHardNegative("que horas são?"));
        assertTrue(IntentParser.isHardNegative("manda a chave pix"));
        assertFalse(IntentParser.isHardNegative("o pixel do celular quebrou"));
        assertTrue(IntentParser.isHardNegative(null));
    }

    /**
     * The pre-filter lets a lot through: a weekday, a time question or any digit, as in "tenho 2
     * gatos", is enough. Laughter is rejected, and so is null.
     */
    @Test public void preFilterIsWide() {
        assertTrue(IntentParser.mightBeSchedule("consegue terça?"));
        assertTrue(IntentParser.mightBeSchedule("que horas você pode?"));
        assertTrue(IntentParser.mightBeSchedule("tenho 2 gatos"));
        assertFalse(IntentParser.mightBeSchedule("kkkk que isso"));
        assertFalse(IntentParser.mightBeSchedule(null));
    }
}
