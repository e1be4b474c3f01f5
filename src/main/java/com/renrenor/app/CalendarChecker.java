/*
 * Reads non-all-day event instances from the calendar provider to tell whether a time range
 * overlaps any event and which parts of a given day are occupied. Both methods check the
 * READ_CALENDAR permission first and give an empty answer without it. Both query the Instances
 * table with the range as path segments, so recurring events come back as individual occurrences.
 */
package com.renrenor.app;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comprueba el calendario del usuario: si un intervalo solapa con algún evento y qué franjas de
 * un día están ocupadas.
 */
public final class CalendarChecker {

    private CalendarChecker() {}

    public static boolean hasReadCalendar(Context ctx) {
        return ctx.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** true si hay algún evento (no todo el día) que solape con [from,to). false si no hay permiso o nada. */
    public static boolean isBusy(Context ctx, long from, long to) {
        if (!hasReadCalendar(ctx)) return false;
        // Any provider error is swallowed and reported as not busy.
        try {
            Uri uri = CalendarContract.Instances.CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(from)).appendPath(Long.toString(to)).build();
            ContentResolver cr = ctx.getContentResolver();
            Cursor cur = cr.query(uri, new String[]{CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END},
                    CalendarContract.Instances.ALL_DAY + " = 0", null, null);
            if (cur == null) return false;
            try {
                while (cur.moveToNext()) {
                    long s = cur.getLong(0), e = cur.getLong(1);
                    // Half-open overlap: an event 10:00–11:00 does not overlap a query 11:00–12:00
                    // because e > from fails.
                    if (s < to && e > from) return true;   // solapa
                }
            } finally { cur.close(); }
        } catch (Throwable ignored) { }
        return false;
    }

    /**
     * JSON con las franjas OCUPADAS (eventos no de todo el día, recortados al día y fusionados
     * si se solapan) de ese día. { dayStart, has:bool, slots:[{start,end}] }. Si no hay permiso,
     * slots vacío; si falla, has=false y slots vacío.
     */
    public static String busyDayJson(Context ctx, long dayMs) {
        JSONObject out = new JSONObject();
        try {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(dayMs);
            // Clearing the time fields gives local midnight of the day containing dayMs.
            cal.set(java.util.Calendar.HOUR_OF_DAY, 0); cal.set(java.util.Calendar.MINUTE, 0);
            cal.set(java.util.Calendar.SECOND, 0); cal.set(java.util.Calendar.MILLISECOND, 0);
            // dayEnd is the next day's local midnight: 23 or 25 hours later when daylight saving
            // time starts or ends that day.
            final long dayStart = cal.getTimeInMillis();
            cal.add(java.util.Calendar.DATE, 1);
            final long dayEnd = cal.getTimeInMillis();
            out.put("dayStart", dayStart);
            boolean has = hasReadCalendar(ctx);
            out.put("has", has);
            JSONArray slots = new JSONArray();
            // Without permission the JSON still carries dayStart and has=false, with an empty slot
            // list.
            if (!has) { out.put("slots", slots); return out.toString(); }

            // Eventos del día → intervalos [s,e] recortados al día.
            java.util.ArrayList<long[]> busy = new java.util.ArrayList<>();
            Uri uri = CalendarContract.Instances.CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(dayStart)).appendPath(Long.toString(dayEnd)).build();
            Cursor cur = ctx.getContentResolver().query(uri,
                    new String[]{CalendarContract.Instances.BEGIN, CalendarContract.Instances.END},
                    CalendarContract.Instances.ALL_DAY + " = 0", null, null);
            if (cur != null) {
                try {
                    while (cur.moveToNext()) {
                        // Events are clipped to the day, so one running from 22:00 the day before
                        // to 01:00 becomes midnight–01:00. Intervals left with no length are
                        // dropped.
                        long s = Math.max(cur.getLong(0), dayStart), e = Math.min(cur.getLong(1), dayEnd);
                        if (e > s) busy.add(new long[]{s, e});
                    }
                } finally { cur.close(); }
            }
            // Fusionar solapados.
            java.util.Collections.sort(busy, (a, b) -> Long.compare(a[0], b[0]));
            // -1 means no interval is open yet.
            long curStart = -1L, curEnd = -1L;
            for (long[] iv : busy) {
                if (curEnd < 0) { curStart = iv[0]; curEnd = iv[1]; }
                else if (iv[0] <= curEnd) curEnd = Math.max(curEnd, iv[1]);
                else { slots.put(slot(curStart, curEnd)); curStart = iv[0]; curEnd = iv[1]; }
            }
            // The loop only flushes an interval when a gap follows, so the last open one is
            // emitted here.
            if (curEnd >= 0) slots.put(slot(curStart, curEnd));
            out.put("slots", slots);
        } catch (Throwable t) {
            // On failure has is forced to false and slots emptied, while a dayStart already
            // written stays.
            try { out.put("has", false); out.put("slots", new JSONArray()); } catch (Exception ignored) { }
        }
        return out.toString();
    }

    private static JSONObject slot(long s, long e) throws Exception {
        JSONObject o = new JSONObject();
        o.put("start", s); o.put("end", e);
        return o;
    }
}
