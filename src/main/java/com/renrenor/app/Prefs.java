/*
 * Typed accessors over the "renrenor_prefs" SharedPreferences file. Each getter supplies its own
 * default, and each setter writes with apply(), which updates the in-memory values at once and
 * saves to disk in the background. The file holds the active model path, the pending download id,
 * the AI detection toggle, the last AI review summary, the biometric lock flag, update and guide
 * timestamps, and battery accounting for AI inference.
 */
package com.renrenor.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** Preferências do app — modelo ativo, download pendente, revisão, atualização e bateria. */
public final class Prefs {
    private static final String FILE = "renrenor_prefs";
    private static final String KEY_BIO_LOCK = "bio_lock";
    private static final String KEY_MODEL_PATH = "model_path";
    private static final String KEY_PENDING = "pending_download_id";
    private static final String KEY_USE_LLM = "use_llm";

    private Prefs() {}

    static SharedPreferences p(Context c) {
        return c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String modelPath(Context c) { return p(c).getString(KEY_MODEL_PATH, null); }

    public static void setModelPath(Context c, String path) {
        SharedPreferences.Editor e = p(c).edit();
        // null removes the key, so modelPath then returns its null default.
        if (path == null) e.remove(KEY_MODEL_PATH); else e.putString(KEY_MODEL_PATH, path);
        e.apply();
    }

    /** id do download em andamento ("pendente"), ou -1 se não há nenhum. */
    public static long pendingDownloadId(Context c) { return p(c).getLong(KEY_PENDING, -1); }

    public static void setPendingDownloadId(Context c, long id) {
        SharedPreferences.Editor e = p(c).edit();
        // Any negative id removes the key, so pendingDownloadId returns -1 for every "none" value.
        if (id < 0) e.remove(KEY_PENDING); else e.putLong(KEY_PENDING, id);
        e.apply();
    }

    /** Preferência de detecção com IA — padrão desligado. */
    public static boolean llmEnabled(Context c) { return p(c).getBoolean(KEY_USE_LLM, false); }

    public static void setLlmEnabled(Context c, boolean b) {
        p(c).edit().putBoolean(KEY_USE_LLM, b).apply();
    }

    /** Resultado da última revisão por IA. */
    public static void setLastReview(Context c, int reviewed, int flagged, long whenMillis) {
        // All three values go in one edit, so they are applied together.
        p(c).edit()
                .putInt("rev_reviewed", reviewed)
                .putInt("rev_flagged", flagged)
                .putLong("rev_when", whenMillis)
                .apply();
    }

    /** Apaga a revisão guardada. */
    public static void clearLastReview(Context c) {
        p(c).edit().remove("rev_reviewed").remove("rev_flagged").remove("rev_when").apply();
    }

    /** JSON da última revisão, ou "" se ainda não houve. */
    public static String lastReviewJson(Context c) {
        SharedPreferences pp = p(c);
        long when = pp.getLong("rev_when", 0L);
        // rev_when marks whether a review exists: 0, the default before any review and after
        // clearLastReview, returns "".
        if (when == 0L) return "";
        try {
            // Example: 12 reviewed and 3 flagged give {"reviewed":12,"flagged":3,"when":<millis>}.
            return new JSONObject()
                    .put("reviewed", pp.getInt("rev_reviewed", 0))
                    .put("flagged", pp.getInt("rev_flagged", 0))
                    .put("when", when)
                    .toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Tranca biométrica do app — padrão LIGADO. */
    public static boolean bioLock(Context c) { return p(c).getBoolean(KEY_BIO_LOCK, true); }
    public static void setBioLock(Context c, boolean on) { p(c).edit().putBoolean(KEY_BIO_LOCK, on).apply(); }

    // ===== Atualização in-app =====
    public static long lastUpdateCheck(Context c) { return p(c).getLong("upd_check", 0L); }
    /**
     * Stored after every check attempt; the default of 0 lets the first check run.
     */
    public static void setLastUpdateCheck(Context c, long t) { p(c).edit().putLong("upd_check", t).apply(); }

    public static void setLatestVersion(Context c, int code, String name, String url) {
        p(c).edit().putInt("latest_code", code).putString("latest_name", name)
                .putString("latest_url", url).apply();
    }
    /**
     * Returns 0 until a version has been stored.
     */
    public static int latestCode(Context c) { return p(c).getInt("latest_code", 0); }
    public static String latestName(Context c) { return p(c).getString("latest_name", ""); }

    public static long lastGuideFetch(Context c) { return p(c).getLong("guide_fetch", 0L); }
    public static void setLastGuideFetch(Context c, long t) { p(c).edit().putLong("guide_fetch", t).apply(); }

    // ===== medidor de bateria da IA =====
    /** Tempo de inferência acumulado desde a última carga na tomada. */
    public static long llmMsUnplug(Context c) { return p(c).getLong("llm_ms_unplug", 0L); }
    public static void setLlmMsUnplug(Context c, long v) { p(c).edit().putLong("llm_ms_unplug", v).apply(); }

    /** % de bateria no momento em que o ciclo atual começou a descarregar. -1 = sem referência. */
    public static int battRef(Context c) { return p(c).getInt("batt_ref", -1); }
    public static void setBattRef(Context c, int v) { p(c).edit().putInt("batt_ref", v).apply(); }

    /** Usuário descartou o aviso deste ciclo. */
    public static boolean battWarnDismissed(Context c) { return p(c).getBoolean("batt_dismiss", false); }
    public static void setBattWarnDismissed(Context c, boolean v) { p(c).edit().putBoolean("batt_dismiss", v).apply(); }

    /** Carga acumulada gasta pela IA (µAh). */
    public static long llmChargeUah(Context c) { return p(c).getLong("llm_charge_uah", 0L); }
    public static void setLlmChargeUah(Context c, long v) { p(c).edit().putLong("llm_charge_uah", v).apply(); }
    /**
     * Reads the current total and writes the sum in a separate edit. For example, 1,200 stored
     * plus 300 gives 1,500.
     */
    public static void addLlmChargeUah(Context c, long v) { p(c).edit().putLong("llm_charge_uah", llmChargeUah(c) + v).apply(); }
}
