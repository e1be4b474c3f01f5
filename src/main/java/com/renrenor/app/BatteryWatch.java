/*
 * Tracks how much battery AI inference uses between charges and turns that into a warning for a
 * screen. addInferenceMs adds each run's duration and an estimated charge (current × time) to
 * counters kept in Prefs. sync zeroes those counters and re-anchors the reference level whenever
 * the device charges. infoJson divides the stored charge by an estimated full capacity and decides
 * whether to show the warning.
 */
package com.renrenor.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Aviso de batería enfocado solo al uso de la IA. Cada inferencia se mide por DURACIÓN:
 * carga = intensidad × Δt (intensidad instantánea medida o una típica por defecto) y ese gasto
 * se acumula en Prefs desde la última carga. La señal principal es ese gasto estimado llevado a %
 * (µAh ÷ capacidad real de la batería); el % drenado es solo contexto.
 */
final class BatteryWatch {

    /** % de batería (de capacidad real) gastado en IA desde la última carga que justifica mostrar el aviso. */
    static final double WARN_PCT = 4.0;
    /** O este tiempo acumulado de inferencia. */
    static final long WARN_MS = 10 * 60 * 1000L;

    private BatteryWatch() {
    }

    /**
     * Capacidad REAL aproximada de la batería en µAh: CHARGE_COUNTER (µAh) × 100 / % de carga
     * actual que reporta el sistema. Así el % se calcula sobre la batería de verdad (no sobre la
     * de fábrica). Si la API no responde, cae a ~3 800 mAh típicos.
     */
    private static long fullCapacityUah(Context ctx) {
        // Example: a counter of 1,900,000 µAh while the capacity property reads 50 gives 1,900,000
        // × 100 / 50 = 3,800,000 µAh. Non-positive readings or an exception fall through to the
        // fixed 3,800,000 µAh, so infoJson never divides by zero.
        try {
            BatteryManager bm = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
            long counter = bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int levelPct = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (counter > 0 && levelPct > 0) return counter * 100L / levelPct;
        } catch (Throwable ignored) { }
        return 3800L * 1000L;  // fallback 3 800 mAh típicos
    }

    /** Devuelve { cargando(1/0), % actual o -1 si no hay lectura }. */
    private static int[] status(Context ctx) {
        try {
            // A null receiver only returns the last sticky battery broadcast, so nothing stays
            // registered.
            Intent b = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (b == null) return new int[]{0, -1};
            int st = b.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery on the charger also counts as charging, so counters reset then too.
            boolean charging = st == BatteryManager.BATTERY_STATUS_CHARGING
                    || st == BatteryManager.BATTERY_STATUS_FULL;
            int level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = b.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 150 on scale 200 gives 75; a missing level or zero scale gives -1.
            int pct = (level >= 0 && scale > 0) ? Math.round(level * 100f / scale) : -1;
            return new int[]{charging ? 1 : 0, pct};
        } catch (Throwable t) {
            return new int[]{0, -1};
        }
    }

    /** Fija la referencia base. */
    static void sync(Context ctx) {
        int[] s = status(ctx);
        // Clearing the dismissed flag here lets the warning appear again in the next discharge
        // cycle.
        if (s[0] == 1) {
            // Cargando: reseteamos el acumulador de IA y re-anclamos la referencia al nivel actual.
            Prefs.setLlmMsUnplug(ctx, 0L);
            Prefs.setLlmChargeUah(ctx, 0L);
            Prefs.setBattRef(ctx, s[1]);
            Prefs.setBattWarnDismissed(ctx, false);
        } else if (Prefs.battRef(ctx) < 0 && s[1] >= 0) {
            Prefs.setBattRef(ctx, s[1]);  // si no hay base, fijar con el nivel actual
        }
    }

    /**
     * Acumula el tiempo de una inferencia y, sobre todo, su CONSUMO ESTIMADO (µAh) desde la última
     * carga. Lo estima por duración: carga = intensidad × Δt. Si hay medidor (CURRENT_NOW) usa la
     * intensidad instantánea; si no, una intensidad media por defecto. No acumula si está cargando.
     */
    static void addInferenceMs(Context ctx, long ms) {
        if (ms <= 0) return;
        int[] s = status(ctx);
        if (s[0] == 1) return;                                 // cargando: no gastas batería, no se cobra
        // Sets a reference here too, so infoJson's drop has a starting point even if sync never
        // ran.
        if (Prefs.battRef(ctx) < 0 && s[1] >= 0) Prefs.setBattRef(ctx, s[1]);
        Prefs.setLlmMsUnplug(ctx, Prefs.llmMsUnplug(ctx) + ms);
        // CARGA = intensidad × tiempo. Medidor si hay (instantánea), si no intensidad por defecto.
        final long DEFAULT_UA = 1_500_000;                      // 1,5 A por defecto
        long i = DEFAULT_UA;
        try {
            BatteryManager bm = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
            // Only the magnitude is used because the sign varies by device; readings outside 50
            // mA–6 A keep the 1.5 A default.
            long now = Math.abs(bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
            if (now >= 50_000 && now <= 6_000_000) i = now;    // µA; descarta basura del sensor
        } catch (Throwable ignored) { }
        // Converts µA × ms to µAh; e.g. 60,000 ms at the default 1,500,000 µA adds 25,000 µAh.
        Prefs.addLlmChargeUah(ctx, Math.round(i * (ms / 3_600_000.0)));
    }

    /**
     * JSON para la pantalla: { show, pct, mins, drop }. El % = consumo ESTIMADO por duración ÷ la
     * capacidad REAL de la batería. Avisa si se justifica (≥4 % o ≥10 min), NO está cargando, la IA
     * está activada y el aviso no se ha descartado.
     */
    static String infoJson(Context ctx) {
        long ms = Prefs.llmMsUnplug(ctx);
        long uah = Prefs.llmChargeUah(ctx);
        int[] s = status(ctx);
        boolean charging = s[0] == 1;
        int ref = Prefs.battRef(ctx);
        int now = s[1];
        // Percentage points lost since the reference; 0 if either reading is missing or the level
        // has risen.
        int drop = (ref >= 0 && now >= 0 && ref >= now) ? (ref - now) : 0;
        // Example: 25,000 µAh over 3,800,000 µAh is about 0.66 %, emitted below as 0.7.
        double pct = uah * 100.0 / fullCapacityUah(ctx);    // % real sobre la batería real
        int mins = (int) Math.round(ms / 60000.0);
        // Either threshold alone is enough.
        boolean heavy = pct >= WARN_PCT || ms >= WARN_MS;
        boolean show = !charging && Prefs.llmEnabled(ctx) && heavy && !Prefs.battWarnDismissed(ctx);
        return "{\"show\":" + show + ",\"pct\":" + (Math.round(pct * 10) / 10.0)
                + ",\"mins\":" + mins + ",\"drop\":" + drop + "}";
    }
}
