/*
 * Serves the guide's JSON list from a downloaded file in app storage when there is one. Otherwise
 * it uses the asset bundled in the APK, and falls back to "[]" if even that cannot be read.
 * refreshAsync replaces the downloaded file from the remote list at most once per 24 hours, gated
 * by a timestamp kept in Prefs; forceRefresh clears that timestamp to bypass the gate. Readers and
 * the refresh thread share only the file, so a refresh shows up on the next json() call.
 */
package com.renrenor.app;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

/**
 * Cache local do guia. O app busca a versão mais fresca do site no máximo uma vez por dia,
 * com fallback para o asset empacotado no APK.
 */
final class Guide {

    /**
     * Remote source of the list. The response must parse as a non-empty JSON array before it
     * replaces the cache.
     */
    private static final String URL = "https://renrenor.example/data-cities.json";
    private static final String CACHE = "places-cache.json";
    /**
     * The window is 86,400,000 ms (24 hours).
     */
    private static final long WINDOW = 24L * 60L * 60L * 1000L;

    private Guide() {}

    static String json(Context c) {
        try {
            File f = new File(c.getFilesDir(), CACHE);
            // A file of 100 bytes or less is ignored in favour of the asset. fromSite uses the
            // same threshold.
            if (f.exists() && f.length() > 100) {
                // The buffer is sized to the file length, and the loop reads until the buffer is
                // full or the stream ends.
                byte[] b = new byte[(int) f.length()];
                FileInputStream in = new FileInputStream(f);
                try {
                    int off = 0, n;
                    while (off < b.length && (n = in.read(b, off, b.length - off)) > 0) off += n;
                } finally {
                    in.close();
                }
                return new String(b, StandardCharsets.UTF_8);
            }
        } catch (Throwable ignored) {}
        // Any read error lands here as well, so callers always get some JSON text.
        return bundled(c);
    }

    /** Tem o guia baixado do site, não o asset de fallback? */
    static boolean fromSite(Context c) {
        File f = new File(c.getFilesDir(), CACHE);
        return f.exists() && f.length() > 100;
    }

    /** Quando o guia do site foi baixado pela última vez (ms), ou 0. */
    static long syncedAt(Context c) {
        File f = new File(c.getFilesDir(), CACHE);
        // Uses the file's modification time, which each successful refresh resets. When nothing
        // has been downloaded, the result is 0.
        return f.exists() ? f.lastModified() : 0;
    }

    /** Re-sync manual: ignora a janela diária e baixa do site agora. */
    static void forceRefresh(Context c) {
        // A zero timestamp makes the window check in refreshAsync pass, so the fetch starts right
        // away.
        Prefs.setLastGuideFetch(c, 0);
        refreshAsync(c);
    }

    static String bundled(Context c) {
        try {
            try (InputStream is = c.getAssets().open("data-cities.json")) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Throwable e) {
            return "[]";
        }
    }

    static void refreshAsync(Context c) {
        // This gate runs on the caller's thread, so calls made within a day of the last attempt
        // return without starting a thread.
        if (System.currentTimeMillis() - Prefs.lastGuideFetch(c) < WINDOW) return;
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(URL).openConnection();
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(12000);
                    con.setRequestProperty("Cache-Control", "no-cache");
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(
                        new InputStreamReader(con.getInputStream(), "UTF-8"));
                    try {
                        String l;
                        while ((l = br.readLine()) != null) sb.append(l);
                    } finally {
                        br.close();
                    }
                    String data = sb.toString();
                    // só troca o cache local se vier uma lista válida e não vazia
                    if (new JSONArray(data).length() > 0) {
                        // Written beside the cache and renamed over it, so json() never reads
                        // a half-written file.
                        File out = new File(c.getFilesDir(), CACHE);
                        File tmp = new File(c.getFilesDir(), CACHE + ".tmp");
                        FileOutputStream os = new FileOutputStream(tmp);
                        try {
                            os.write(data.getBytes(StandardCharsets.UTF_8));
                        } finally {
                            os.close();
                        }
                        tmp.renameTo(out);
                    }
                } catch (Throwable ignored) {
                    // Sem rede: continua usando o cache atual ou o asset empacotado.
                }
                // The attempt time is recorded whether or not the fetch succeeded. A failed fetch
                // therefore also waits a full window, and only forceRefresh retries sooner.
                Prefs.setLastGuideFetch(c, System.currentTimeMillis());
            }
        }).start();
    }
}
