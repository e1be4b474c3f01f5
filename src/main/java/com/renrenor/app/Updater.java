/*
 * Fetches a version JSON from a fixed URL on a new thread, at most once per window, and stores the
 * published version code, name and download URL in Prefs. available then compares that stored code
 * with the installed one without touching the network.
 */
package com.renrenor.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Checagem de atualização: lê o version.json publicado e guarda a versão mais nova em Prefs.
 * Checa no máximo 1x a cada 3 horas e roda em segundo plano.
 */
final class Updater {
    private static final String URL_VERSION = "https://updates.example/version.json";
    private static final long WINDOW = 3L * 3600L * 1000L;   // 3 horas entre checagens
    private Updater() {}

    /** Roda em background e chama [done] no fim. Inofensivo offline. */
    static void checkAsync(final Context c, final Done done) {
        long now = System.currentTimeMillis();
        // Só em build de debug, e fora da janela. Non-debug builds never check; they, like a call
        // within the window, call done at once. lastUpdateCheck defaults to 0, so the first call
        // always proceeds; the window is 10,800,000 ms.
        if (!BuildConfig.DEBUG || now - Prefs.lastUpdateCheck(c) < WINDOW) {
            if (done != null) done.run();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection cn = (HttpURLConnection) new URL(URL_VERSION).openConnection();
                    cn.setConnectTimeout(8000); cn.setReadTimeout(8000);
                    cn.setRequestProperty("Cache-Control", "no-cache");
                    StringBuilder sb = new StringBuilder();
                    BufferedReader r = new BufferedReader(new InputStreamReader(cn.getInputStream(), "UTF-8"));
                    try { String line; while ((line = r.readLine()) != null) sb.append(line); }
                    finally { r.close(); }
                    JSONObject o = new JSONObject(sb.toString());
                    // Missing fields store code 0 and an empty name, and available treats code 0
                    // as no newer version.
                    Prefs.setLatestVersion(c, o.optInt("versionCode", 0),
                            o.optString("versionName", ""),
                            o.optString("apkUrl", "https://updates.example/download/app.apk"));
                } catch (Throwable ignored) {}   // offline/erro: tenta de novo na próxima janela
                // Written after failures too, so an offline attempt waits a full window before the
                // next try.
                Prefs.setLastUpdateCheck(c, System.currentTimeMillis());
                // done runs on this background thread, not on the caller's thread.
                if (done != null) done.run();
            }
        }).start();
    }

    /** Código da versão INSTALADA. */
    static long installedCode(Context c) {
        // Any failure returns Long.MAX_VALUE, which no stored int code can exceed, so available
        // reports false.
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // getLongVersionCode, available from API 28, also includes the major version bits;
            // older levels read the int versionCode.
            return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
        } catch (Throwable e) { return Long.MAX_VALUE; }   // não consegue ler: NÃO oferece
    }

    /** Tem versão nova publicada? (lê do cache de Prefs, sem rede). */
    static boolean available(Context c) {
        return Prefs.latestCode(c) > installedCode(c);
    }

    interface Done { void run(); }
}
