/*
 * Keeps PendingIntents by id in a bounded in-memory map so they can be looked up later in the same
 * process.
 */
package com.renrenor.app;

import android.app.PendingIntent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mapa en proceso entre un id y el PendingIntent asociado. Es solo en memoria y está acotado a
 * MAX entradas: al superarlo se descarta la más antigua.
 */
final class ChatLinks {

    private static final int MAX = 60;
    /**
     * Insertion order: the eldest is the first put, get does not refresh it, and the 61st distinct
     * id evicts it.
     */
    private static final LinkedHashMap<Long, PendingIntent> MAP =
            new LinkedHashMap<Long, PendingIntent>(16, 0.75f, false) {
                @Override protected boolean removeEldestEntry(Map.Entry<Long, PendingIntent> eldest) {
                    return size() > MAX;
                }
            };

    private ChatLinks() {
    }

    static synchronized void put(long alertId, PendingIntent openPi) {
        // Null intents and ids of zero or less are ignored; re-putting an id replaces its intent
        // without moving it.
        if (openPi != null && alertId > 0) MAP.put(alertId, openPi);
    }

    static synchronized PendingIntent get(long alertId) {
        return MAP.get(alertId);
    }
}
