/*
 * Keeps the app's event list and its trash as JSON arrays. Each array is encrypted with Crypto and
 * stored under its own key in one private SharedPreferences file. Every public operation follows
 * the same cycle: decrypt and parse the whole array, build or change it, then re-encrypt and write
 * it. Errors are swallowed and reported only as false, -1, 0 or an empty string. Events are kept
 * newest-first and capped at 30, the trash at 50. An event is added without a status, can become
 * suggested with proposed times, then reply when a sender's answer matches, or confirmed with a
 * chosen time. The package-private apply* helpers take and return JSON strings with the clock
 * passed in, so their logic runs without a Context.
 */
package com.renrenor.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {

    /**
     * Events and trash live in the same prefs file, under the keys "events" and "spam".
     */
    static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("nvl", Context.MODE_PRIVATE);
    }

    public static String getJson(Context c) {
        return Crypto.decrypt(sp(c).getString("events", "[]"));
    }

    private static void save(Context c, String json) {
        // apply() updates the in-memory prefs at once and writes to disk in the background, so a
        // later getJson in the same process already sees the new value.
        sp(c).edit().putString("events", Crypto.encrypt(json)).apply();
    }

    /**
     * This empties only the event list; the trash is left as it is.
     */
    public static void clear(Context c) { save(c, "[]"); }

    /** Remove todos os eventos com o id dado, independente de status. */
    public static void remove(Context c, long id) {
        // Unlike moveToSpam, this drops every entry with the id. An unknown id still rewrites the
        // list unchanged. Entries without an id read as -1, so remove(c, -1) drops them.
        try {
            JSONArray cur = new JSONArray(getJson(c));
            JSONArray next = new JSONArray();
            for (int i = 0; i < cur.length(); i++) {
                JSONObject o = cur.getJSONObject(i);
                if (o.optLong("id", -1) != id) next.put(o);
            }
            save(c, next.toString());
        } catch (Exception ignored) {}
    }

    /** Remove todos os eventos cuja `source` (nome do grupo/contato) bate com o dado. */
    public static void removeBySource(Context c, String source) {
        try {
            // A null source becomes an empty string, which matches events whose source is missing
            // or blank. The comparison trims both sides and ignores case.
            String src = source == null ? "" : source.trim();
            JSONArray cur = new JSONArray(getJson(c));
            JSONArray next = new JSONArray();
            for (int i = 0; i < cur.length(); i++) {
                JSONObject o = cur.getJSONObject(i);
                if (!src.equalsIgnoreCase(o.optString("source", "").trim())) next.put(o);
            }
            save(c, next.toString());
        } catch (Exception ignored) {}
    }

    // ── Lixeira (eventos apagados; restauráveis; guarda os 50 mais recentes) ──

    private static String getSpamJson(Context c) {
        return Crypto.decrypt(sp(c).getString("spam", "[]"));
    }

    private static void saveSpam(Context c, String json) {
        sp(c).edit().putString("spam", Crypto.encrypt(json)).apply();
    }

    public static String spamJson(Context c) { return getSpamJson(c); }

    /** Apaga um evento da agenda e o manda pra lixeira (guardando quando). */
    public static boolean moveToSpam(Context c, long id) {
        try {
            JSONArray cur = new JSONArray(getJson(c));
            JSONArray keep = new JSONArray();
            JSONObject moved = null;
            for (int i = 0; i < cur.length(); i++) {
                JSONObject o = cur.getJSONObject(i);
                // Only the first entry with the id is moved; later duplicates stay in the event
                // list.
                if (moved == null && o.optLong("id", -1) == id) { moved = o; continue; }
                keep.put(o);
            }
            // When the id is absent, nothing is written and the caller gets false.
            if (moved == null) return false;
            save(c, keep.toString());
            // Records when the event was trashed; restoreFromSpam removes this field again.
            moved.put("spamAt", System.currentTimeMillis());
            JSONArray spam = new JSONArray(getSpamJson(c));
            JSONArray nextSpam = new JSONArray();
            nextSpam.put(moved);
            // The moved event goes to the head, followed by at most 49 older items. With 50 items
            // already in the trash, the oldest one is dropped.
            for (int i = 0; i < spam.length() && i < 49; i++) nextSpam.put(spam.get(i));
            saveSpam(c, nextSpam.toString());
            return true;
        } catch (Exception e) { return false; }
    }

    /** Restaura um item da lixeira pra agenda (limpa o estado de spam). */
    public static boolean restoreFromSpam(Context c, long id) {
        try {
            JSONArray spam = new JSONArray(getSpamJson(c));
            JSONArray keep = new JSONArray();
            JSONObject moved = null;
            for (int i = 0; i < spam.length(); i++) {
                JSONObject o = spam.getJSONObject(i);
                // As with moveToSpam, only the first trash item with the id is taken back.
                if (moved == null && o.optLong("id", -1) == id) { moved = o; continue; }
                keep.put(o);
            }
            if (moved == null) return false;
            saveSpam(c, keep.toString());
            moved.remove("spamAt");
            moved.remove("aiSuspect"); // restaurado pelo usuário: não volta como suspeito
            JSONArray cur = new JSONArray(getJson(c));
            JSONArray next = new JSONArray();
            next.put(moved);
            // The restored event goes to the head of the list, and at most 29 existing events
            // follow. A full list of 30 therefore loses its oldest event.
            for (int i = 0; i < cur.length() && i < 29; i++) next.put(cur.get(i));
            save(c, next.toString());
            return true;
        } catch (Exception e) { return false; }
    }

    /** Exclui de vez um item da lixeira. */
    public static void deleteSpam(Context c, long id) {
        try {
            JSONArray spam = new JSONArray(getSpamJson(c));
            JSONArray keep = new JSONArray();
            for (int i = 0; i < spam.length(); i++) {
                JSONObject o = spam.getJSONObject(i);
                // Every trash item with the id is removed. An unknown id rewrites the trash
                // unchanged.
                if (o.optLong("id", -1) != id) keep.put(o);
            }
            saveSpam(c, keep.toString());
        } catch (Exception ignored) {}
    }

    /**
     * Empties only the trash; events are not touched.
     */
    public static void clearSpam(Context c) { saveSpam(c, "[]"); }

    /**
     * Marca (aiSuspect=true) os eventos cujo id está em suspectIds e desmarca todos os demais —
     * a sinalização da IA sobre quais alertas parecem inúteis.
     */
    public static void applySuspects(Context c, List<Long> suspectIds) {
        // This replaces all marks at once. An empty list clears every mark. A null list throws
        // inside the try, so nothing is saved.
        try {
            JSONArray cur = new JSONArray(getJson(c));
            for (int i = 0; i < cur.length(); i++) {
                JSONObject o = cur.getJSONObject(i);
                // The id is autoboxed to Long for the lookup in the list. Entries without an id
                // test as -1.
                if (suspectIds.contains(o.optLong("id", -1))) o.put("aiSuspect", true);
                else o.remove("aiSuspect");
            }
            save(c, cur.toString());
        } catch (Exception ignored) {}
    }

    /** Limpa a marca de suspeito de um item específico. */
    public static void clearSuspect(Context c, long id) {
        try {
            JSONArray cur = new JSONArray(getJson(c));
            for (int i = 0; i < cur.length(); i++) {
                JSONObject o = cur.getJSONObject(i);
                // Only the first entry with the id is unmarked. The list is rewritten even when
                // the id is absent.
                if (o.optLong("id", -1) == id) { o.remove("aiSuspect"); break; }
            }
            save(c, cur.toString());
        } catch (Exception ignored) {}
    }

    /** Anexa horários propostos num evento já criado e o marca como `suggested`. */
    public static void saveSuggestions(Context c, long id, String suggestedMillisJson) {
        try {
            // The clock is read here so that applySuggestions stays free of it and can be tested
            // with a fixed time.
            save(c, applySuggestions(getJson(c), id, suggestedMillisJson, System.currentTimeMillis()));
        } catch (Exception ignored) {}
    }

    /** Pura (testável): muta o item `id` pra suggested, anexando a proposta e o instante. */
    static String applySuggestions(String json, long id, String suggestedMillisJson, long now) throws Exception {
        JSONArray cur = new JSONArray(json);
        // The proposal is parsed before the id is looked up. Invalid JSON throws, so
        // saveSuggestions stores nothing.
        JSONArray sugArr = new JSONArray(suggestedMillisJson);
        for (int i = 0; i < cur.length(); i++) {
            JSONObject o = cur.getJSONObject(i);
            // Only the first entry with the id changes. An unknown id returns the same list,
            // re-serialized.
            if (o.optLong("id", -1) == id) {
                o.put("suggested", sugArr);
                o.put("status", "suggested");
                // This timestamp starts the 48-hour reply window that applyReply enforces.
                o.put("suggestedAt", now);
                break;
            }
        }
        return cur.toString();
    }

    /** Casa uma resposta do remetente com um item `suggested` da mesma `source` (dentro da janela
     *  de 48h): o item vira `reply` com o horário escolhido. Retorna o instante da proposta casada
     *  ou 0. */
    public static long matchPendingReply(Context c, String sender, String text) {
        try {
            // The store is written only when a proposal matched; otherwise it is left untouched.
            ReplyOutcome r = applyReply(getJson(c), sender, text, System.currentTimeMillis());
            if (r.confirmed != 0) save(c, r.json);
            return r.confirmed;
        } catch (Exception e) { return 0L; }
    }

    /** Pura (testável): localiza o item `suggested` com `source == sender` (dentro da janela) e com
     *  horário da resposta batendo com a proposta; se casar, o marca como `reply`. */
    static ReplyOutcome applyReply(String json, String sender, String text, long now) throws Exception {
        // A blank sender could never identify a conversation, so the call returns the input
        // unchanged with confirmed=0.
        if (sender == null || sender.trim().isEmpty() || text == null) return new ReplyOutcome(json, 0L);
        JSONArray cur = new JSONArray(json);
        for (int i = 0; i < cur.length(); i++) {
            JSONObject o = cur.getJSONObject(i);
            // Only items still in the suggested state are candidates; items already in reply or
            // confirmed are skipped.
            if (!"suggested".equals(o.optString("status", ""))) continue;
            if (!sender.trim().equalsIgnoreCase(o.optString("source", "").trim())) continue;
            long sAt = o.optLong("suggestedAt", 0);
            // 48h equals 172,800,000 ms. For example, a proposal made 50 hours ago is skipped. A
            // missing or zero suggestedAt disables the window for that item.
            if (sAt > 0 && now - sAt > 48L * 3600_000L) continue; // fora da janela
            JSONArray sug = o.optJSONArray("suggested");
            if (sug == null) continue;
            List<Long> propostas = new ArrayList<>();
            for (int j = 0; j < sug.length(); j++) propostas.add(sug.getLong(j));
            // Items are tried in list order, which is newest first, so the newest matching
            // suggestion from that sender wins.
            long whenMs = matchReply(text, propostas);
            if (whenMs != 0) {
                o.put("status", "reply");
                o.put("confirmedWhen", whenMs);
                // The search returns at the first match, and any other candidate items stay
                // suggested.
                return new ReplyOutcome(cur.toString(), whenMs);
            }
        }
        return new ReplyOutcome(json, 0L);
    }

    /**
     * Pairs the resulting JSON with the matched instant. When confirmed is 0, json is the input
     * string exactly as it was given.
     */
    static final class ReplyOutcome {
        final String json;
        final long confirmed;
        ReplyOutcome(String json, long confirmed) { this.json = json; this.confirmed = confirmed; }
    }

    /** Devolve o whenMs da primeira proposta que a resposta confirma, ou 0 se nenhuma casa. Casa por
     *  horário-do-dia (HH:MM) extraído da resposta ou, pra horas cheias em respostas curtas
     *  (≤12 chars), pela hora isolada. Pura (testável). */
    static long matchReply(String text, List<Long> suggestedMs) {
        if (text == null || suggestedMs == null) return 0;
        List<int[]> replyTimes = IntentParser.extractTimes(text); // {hora, minuto}
        for (long whenMs : suggestedMs) {
            // Calendar.getInstance uses the device's default time zone, so proposals are compared
            // by local wall-clock time.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(whenMs);
            int h = c.get(Calendar.HOUR_OF_DAY);
            int m = c.get(Calendar.MINUTE);
            // A time stated in the reply must equal both the hour and the minute of the proposal.
            for (int[] rt : replyTimes) if (rt[0] == h && rt[1] == m) return whenMs;
            // Hora cheia nua como resposta curta: "17".
            if (m == 0 && text.trim().length() <= 12 && mentionsBareHour(text, h)) return whenMs;
        }
        return 0;
    }

    /** Hora cheia isolada na resposta: a representação numérica `h` sem dígito nem separador de
     *  hora ("h : / . , -") adjacente — aceita "17" e "de 17", rejeita "6:17", "17:30", "17h". */
    static boolean mentionsBareHour(String text, int h) {
        if (text == null) return false;
        String t = text.toLowerCase(Locale.ROOT);
        String hs = String.valueOf(h);
        // Searching again from i + 1 finds every occurrence. For example, in "117 ou 17" the first
        // hit, at index 1, follows the digit '1' and is rejected, while the hit at index 7 is
        // accepted.
        for (int i = t.indexOf(hs); i >= 0; i = t.indexOf(hs, i + 1)) {
            // The start and end of the text count as a space, so a reply that is just "17" passes
            // both sides.
            char antes = i > 0 ? t.charAt(i - 1) : ' ';
            char depois = i + hs.length() < t.length() ? t.charAt(i + hs.length()) : ' ';
            boolean okA = !Character.isDigit(antes) && !isTimeSep(antes);
            boolean okD = !Character.isDigit(depois) && !isTimeSep(depois);
            if (okA && okD) return true;
        }
        return false;
    }

    private static boolean isTimeSep(char c) {
        return c == 'h' || c == ':' || c == '/' || c == '.' || c == ',' || c == '-';
    }

    /** Promove um suggested -> confirmed, gravando o horário ESCOLHIDO. */
    public static void confirmSuggestion(Context c, long id, long whenMillis, String whenText) {
        try {
            // Any error, such as unreadable stored JSON, leaves the store as it was.
            save(c, applyConfirm(getJson(c), id, whenMillis, whenText));
        } catch (Exception ignored) {}
    }

    /** Pura (testável): promove o item `id` pra confirmed com o horário escolhido + whenText. */
    static String applyConfirm(String json, long id, long whenMillis, String whenText) throws Exception {
        JSONArray cur = new JSONArray(json);
        for (int i = 0; i < cur.length(); i++) {
            JSONObject o = cur.getJSONObject(i);
            if (o.optLong("id", -1) == id) {
                // The prior status is not checked. The proposal array is removed, but suggestedAt
                // is kept. An unknown id leaves the list unchanged.
                o.put("when", whenMillis);
                o.put("whenText", whenText);
                o.put("status", "confirmed");
                o.remove("suggested");
                break;
            }
        }
        return cur.toString();
    }

    // Adiciona um evento no topo da lista (mantém os 30 mais recentes); -1 se duplicado ou erro
    public static long add(Context c, IntentParser.Result r) {
        try {
            // The creation instant doubles as the event id that is returned to the caller.
            long id = System.currentTimeMillis();
            String next = applyAdd(getJson(c), r, id);
            if (next == null) return -1; // já existe evento igual
            save(c, next);
            return id;
        } catch (Exception ignored) {}
        return -1;
    }

    /** Pacote de origem de um evento salvo (vazio se não houver). */
    public static String pkgOf(Context c, long id) {
        try {
            JSONArray cur = new JSONArray(getJson(c));
            for (int i = 0; i < cur.length(); i++) {
                JSONObject o = cur.getJSONObject(i);
                if (o.optLong("id", -1) == id) return o.optString("pkg", "");
            }
        } catch (Exception ignored) {}
        return "";
    }

    /**
     * Pura (testável): insere o evento no JSON. Deduplica exato — mesmo texto, mesma conversa e
     * mesmo horário. Retorna o novo JSON ou null se já existia.
     */
    static String applyAdd(String json, IntentParser.Result r, long id) throws Exception {
        JSONArray cur = new JSONArray(json);
        String raw = r.raw != null ? r.raw : "";
        String source = r.source != null ? r.source : "";
        // Duplicates are compared by the String.hashCode of the raw text rather than the text
        // itself. That hash is stored as "h" for later comparisons.
        int h = raw.hashCode();

        long when = r.whenMillis;
        for (int i = 0; i < cur.length(); i++) {
            JSONObject o = cur.getJSONObject(i);
            // Source is compared exactly and is case-sensitive here, unlike in removeBySource. All
            // three values (hash, source and time) must match for a duplicate.
            if (o.optInt("h", 0) == h && o.optString("source", "").equals(source)
                    && o.optLong("when", -1) == when) {
                return null; // evento já salvo (mantém o original)
            }
        }

        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("title", r.title);
        item.put("whenText", r.whenText);
        item.put("when", when);
        item.put("source", source);
        item.put("h", h);
        item.put("pkg", r.pkg == null ? "" : r.pkg); // pacote de origem da notificação
        item.put("msg", excerpt(raw)); // trecho da mensagem original
        // A null conflict is stored as an empty string, so readers always find the key present.
        item.put("conflict", r.conflict != null ? r.conflict : "");

        JSONArray out = new JSONArray();
        out.put(item);
        // The new event goes first, followed by at most 29 existing ones. When the list already
        // holds 30, its oldest event is dropped.
        for (int i = 0; i < cur.length() && i < 29; i++) out.put(cur.get(i)); // mantém últimos 30
        return out.toString();
    }

    /** Miolo da mensagem (normalizado, cortado) pra guardar no evento. */
    private static String excerpt(String s) {
        if (s == null) return "";
        String t = s.replaceAll("\\s+", " ").trim();
        // For example, a 200-character message becomes its first 159 characters, trimmed, plus
        // "…", which is at most 160 characters. Runs of whitespace, including newlines, collapse
        // to single spaces first.
        return t.length() <= 160 ? t : t.substring(0, 159).trim() + "…";
    }
}
