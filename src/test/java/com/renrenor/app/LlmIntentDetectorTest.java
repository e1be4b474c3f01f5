/*
 * Checks how LlmIntentDetector uses a text model in two steps: a yes/no gate comes first, then an
 * extraction whose TIPO, DIA and HORA lines become an IntentParser.Result with title, source,
 * whenText and whenMillis. Each model is a TextGen lambda that maps a prompt to a reply, so the
 * replies are fed in order and no real model is needed. One test shows that a rule result, a hard
 * negative or AI being off keeps the model out. Other tests cover day normalization, turning a day
 * word and hour into a future time, and repairing garbled accents.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LlmIntentDetectorTest {

    /** A model that answers the gate and then the extraction with the given texts. */
    private static TextGen answers(String... replies) {
        // Copies the replies into a mutable list so that each call can remove the head, since the
        // fixed-size list from Arrays.asList would throw on remove. Once the list is empty, every
        // call answers null.
        List<String> left = new ArrayList<>(Arrays.asList(replies));
        return prompt -> left.isEmpty() ? null : left.remove(0);
    }

    @Test public void rulesComeFirstAndHardNegativesNeverReachTheModel() {
        IntentParser.Result fromRules = new IntentParser.Result();
        // The second constructor argument acts as the rule detector. When it returns a result,
        // detect hands back that same object, and assertSame checks this by identity.
        LlmIntentDetector d = new LlmIntentDetector(RuntimeEnvironment.getApplication(), (s, t) -> fromRules);
        assertSame(fromRules, d.detect("Ana", "qualquer"));
        LlmIntentDetector none = new LlmIntentDetector(RuntimeEnvironment.getApplication(), (s, t) -> null);
        assertNull(none.detect("Ana", "consegue terça de manhã?")); // AI off
        // The one-element array is a counter the lambdas can change. It stays at zero, which shows
        // that a question about the time and a blank message are refused before the model is
        // asked.
        int[] calls = {0};
        assertFalse(LlmIntentDetector.classifyInvite(p -> { calls[0]++; return "SIM"; }, "que horas são?"));
        assertFalse(LlmIntentDetector.classifyInvite(p -> { calls[0]++; return "SIM"; }, " "));
        assertEquals(0, calls[0]);
    }

    @Test public void gate() {
        // No reply, a NAO reply, or a SIM reply with no second reply each give null. A result
        // therefore needs both a yes and an extraction.
        assertNull(LlmIntentDetector.detectWithLlm(answers((String) null), "Ana", "consegue terça?"));
        assertNull(LlmIntentDetector.detectWithLlm(answers("NAO", "TIPO: cafe"), "Ana", "consegue terça?"));
        assertNull(LlmIntentDetector.detectWithLlm(answers("SIM"), "Ana", "consegue terça?")); // no extraction
        // classifyInvite on its own treats a null reply as yes. It judges the reply by how it
        // begins: "sim\nNAO" and "SIMÃ" count as yes, and "NAO, não é" counts as no.
        assertTrue(LlmIntentDetector.classifyInvite(answers((String) null), "consegue terça?"));
        assertTrue(LlmIntentDetector.classifyInvite(answers("sim\nNAO"), "consegue terça?"));
        assertFalse(LlmIntentDetector.classifyInvite(answers("NAO, não é"), "consegue terça?"));
        assertTrue(LlmIntentDetector.classifyInvite(answers("SIMÃ"), "consegue terça?"));
    }

    @Test public void extraction() {
        // The sender is trimmed and the type gets its capital and accent. The two are joined with
        // "com", and day plus hour are formatted as "Quinta, 12h30".
        IntentParser.Result r = LlmIntentDetector.detectWithLlm(
                answers("SIM", "TIPO: Almoço\nDIA: Quinta-feira.\nHORA: 12:30"), " Ana ", "consegue quinta?");
        assertEquals("Almoço com Ana", r.title);
        assertEquals("Ana", r.source);
        assertEquals("Quinta, 12h30", r.whenText);
        // An empty sender becomes "alguém". The hour 25:70 is out of range, so the day is kept and
        // the time is given as still to be agreed.
        r = LlmIntentDetector.detectWithLlm(answers("SIM", "TIPO: reuniao\nDIA: amanha\nHORA: 25:70"), "", "x");
        assertEquals("Reunião com alguém", r.title);
        assertEquals("Amanhã, horário a combinar", r.whenText);
        // When the day is not given, only the hour is shown, and 07:05 becomes 7h05 with the
        // hour's leading zero dropped.
        r = LlmIntentDetector.detectWithLlm(answers("SIM", "TIPO: drink\nDIA: nao_dito\nHORA: 07:05"), "Ana", "x");
        assertEquals("Drinks com Ana", r.title);
        assertEquals("7h05", r.whenText);
        // An unrecognized type falls back to "Encontro". With neither day nor hour, the time
        // resolves to tomorrow at 20:00.
        r = LlmIntentDetector.detectWithLlm(answers("SIM", "TIPO: passeio\nDIA: nao_dito\nHORA: nao_dito"), "Ana", "x");
        assertEquals("Encontro com Ana", r.title);
        assertEquals(LlmIntentDetector.resolve("amanha", 20, 0), r.whenMillis);
        // A missing type together with a day that is not a known word gives no result at all.
        assertNull(LlmIntentDetector.detectWithLlm(answers("SIM", "TIPO: nao_dito\nDIA: semana\nHORA: nao_dito"), "Ana", "x"));
        // Field labels match in any case, and a day/month date is kept as written. 9:00 drops its
        // zero minutes and becomes 9h.
        r = LlmIntentDetector.detectWithLlm(answers("SIM", "tipo: cafe\ndia: 12/10\nHORA: 9:00"), "Ana", "x");
        assertEquals("Café com Ana", r.title);
        assertEquals("12/10, 9h", r.whenText);
    }

    @Test public void daysAndResolution() {
        // Lowercases the day, removes the punctuation and the "-feira" ending, and keeps the
        // digits and slash of a date.
        assertEquals("quinta", LlmIntentDetector.normalizeDay(" Quinta-feira!"));
        assertEquals("12/10", LlmIntentDetector.normalizeDay("(12/10)"));
        // Accented words and day/month dates count as known days. A date with a year, the nao_dito
        // marker and an empty string do not.
        assertTrue(LlmIntentDetector.isKnownDay("amanhã"));
        assertTrue(LlmIntentDetector.isKnownDay("1/2"));
        assertFalse(LlmIntentDetector.isKnownDay("1/2/2027"));
        assertFalse(LlmIntentDetector.isKnownDay("nao_dito"));
        assertFalse(LlmIntentDetector.isKnownDay(""));

        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        // "depois" is expected two days from now at the given minute. Only the day of year and the
        // minute are compared.
        c.setTimeInMillis(LlmIntentDetector.resolve("depois", 9, 15));
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        assertEquals(15, c.get(Calendar.MINUTE));
        // a date already past this year is next year's
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        c.setTimeInMillis(LlmIntentDetector.resolve(yesterday.get(Calendar.DAY_OF_MONTH) + "/"
                + (yesterday.get(Calendar.MONTH) + 1), 10, 0));
        assertEquals(yesterday.get(Calendar.YEAR) + 1, c.get(Calendar.YEAR));
        // today's weekday at an hour already gone is next week's
        String today = new String[]{"domingo", "segunda", "terca", "quarta", "quinta", "sexta", "sabado"}
                [now.get(Calendar.DAY_OF_WEEK) - 1];
        // Midnight of today's weekday has already passed, so it resolves to the same weekday next
        // week: the gap from now is more than six and at most seven days of 86400000 ms each.
        long ahead = LlmIntentDetector.resolve(today, 0, 0) - now.getTimeInMillis();
        assertTrue(ahead > 6 * 86400000L && ahead <= 7 * 86400000L);
        assertTrue(LlmIntentDetector.resolve("hoje", 0, 0) > now.getTimeInMillis());
    }

    @Test public void fixMojibake() {
        // Text whose characters, read as bytes, decode as UTF-8 is repaired. Unchanged text comes
        // back as the very same object, and null comes back as null.
        assertEquals("Aí", LlmIntentDetector.fixMojibake("AÃ\u00ad"));
        assertEquals("DIA: terça", LlmIntentDetector.fixMojibake("DIA: terÃ§a"));
        assertEquals("Ã", LlmIntentDetector.fixMojibake("Ã")); // would not decode: kept
        String plain = "DIA: sexta";
        assertSame(plain, LlmIntentDetector.fixMojibake(plain));
        assertNull(LlmIntentDetector.fixMojibake(null));
    }
}
