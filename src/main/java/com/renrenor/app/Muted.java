/*
 * Keeps the sender names whose messages are ignored, as a JSON array passed through Crypto under
 * the "muted" key of the "nvl" preferences file. Each call decrypts and parses the whole list, and
 * add and remove write it back re-encrypted.
 */
package com.renrenor.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/** Lista de "amigos" cujas mensagens o app ignora — guardada criptografada. */
final class Muted {
    private Muted() {}

    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("nvl", Context.MODE_PRIVATE);
    }

    static String json(Context c) {
        return Crypto.decrypt(sp(c).getString("muted", "[]"));
    }

    private static void save(Context c, JSONArray a) {
        sp(c).edit().putString("muted", Crypto.encrypt(a.toString())).apply();
    }

    /** Comparação exata (sem diferenciar maiúsc/minúsc), pra "Ana" não casar "Ana Clara". */
    static boolean isMuted(Context c, String sender) {
        if (sender == null) return false;
        String s = sender.trim();
        if (s.isEmpty()) return false;
        try {
            // Both sides are trimmed before the case-insensitive compare. Any decrypt or parse
            // failure falls through and reports the sender as not muted.
            JSONArray a = new JSONArray(json(c));
            for (int i = 0; i < a.length(); i++)
                if (s.equalsIgnoreCase(a.optString(i, "").trim())) return true;
        } catch (Exception ignored) {}
        return false;
    }

    static void add(Context c, String sender) {
        // Duplicates are skipped through isMuted, so the stored list holds each name once,
        // ignoring case.
        if (sender == null || sender.trim().isEmpty() || isMuted(c, sender)) return;
        try {
            JSONArray a = new JSONArray(json(c));
            a.put(sender.trim());
            save(c, a);
        } catch (Exception ignored) {}
    }

    static void remove(Context c, String sender) {
        if (sender == null) return;
        try {
            JSONArray a = new JSONArray(json(c));
            JSONArray out = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                String s = a.optString(i, "");
                // Every entry equal to the trimmed sender, ignoring case, is dropped; the other
                // entries are kept exactly as stored.
                if (!s.trim().equalsIgnoreCase(sender.trim())) out.put(s);
            }
            save(c, out);
        } catch (Exception ignored) {}
    }
}
