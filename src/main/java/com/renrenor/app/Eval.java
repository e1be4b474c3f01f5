/*
 * Runs an offline comparison of two intent detectors over a labeled sample. When a model file name
 * is given, it first makes sure that file exists, waiting on the app's download queue if needed,
 * and then enables it in Prefs. Next it feeds every sample message to both the rule detector and
 * the model detector. Each prediction becomes a yes or no, which is tallied against the label in
 * its own Metrics. Per-row results and both summaries are written to one JSON file and logged.
 * Every failure ends in a log line rather than an exception, and the caller gets no result value.
 */
package com.renrenor.app;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Avaliação sem UI: compara o detector por regras e o detector com IA contra o conjunto rotulado em
 * assets/eval_sample.json. Se um modelo for pedido, usa o já presente ou o baixa antes.
 * <p>
 * Saída: linhas em logcat (tag nvl-eval) + arquivo filesDir/eval-result.json.
 */
final class Eval {

    /**
     * Every log line uses this tag, so a whole run can be followed by filtering logcat on it.
     */
    private static final String TAG = "nvl-eval";

    private Eval() {}

    /** modelFileName = nome de arquivo do modelo; baixa via DownloadManager se não existir. */
    static void run(Context ctx, String modelFileName, String _legacyUrl) {
        try {
            // 1) modelo (se pedido): usa o já presente ou baixa pela fila nativa do app
            String modelName = "(sem IA)";
            // A null or empty name skips the model stage entirely, and the summary then reports
            // "(sem IA)" as the model.
            if (modelFileName != null && !modelFileName.isEmpty()) {
                File dir = new File(ctx.getExternalFilesDir(null), "models");
                File model = new File(dir, modelFileName);
                // A file already at the expected path is taken as ready without any size or
                // content check; only an absent file triggers the catalog lookup and download.
                if (!model.exists()) {
                    ModelCatalog.Model m = null;
                    // The catalog is searched by exact file name. An unknown name ends the whole
                    // run before any evaluation happens.
                    for (ModelCatalog.Model x : ModelCatalog.MODELS) if (x.fileName.equals(modelFileName)) { m = x; break; }
                    if (m == null) { Log.w(TAG, "modelo desconhecido: " + modelFileName); return; }
                    Log.i(TAG, "baixando " + m.name + " via DownloadManager…");
                    ModelCatalog.download(ctx, m);
                    // Status is polled every 3 s for up to 12 minutes (720,000 ms), so there are
                    // at most about 240 checks. Reaching the deadline is not handled inside the
                    // loop; the existence check after the loop decides what happens next.
                    long deadline = System.currentTimeMillis() + 12 * 60 * 1000;
                    while (System.currentTimeMillis() < deadline) {
                        String st = ModelCatalog.downloadStatusJson(ctx);
                        // The status is matched as raw substrings of its JSON text. The keys must
                        // therefore be serialized exactly this way, with no space after the colon.
                        if (st.contains("\"done\":true")) break;
                        if (st.contains("\"failed\":true")) { Log.w(TAG, "download FALHOU: " + st); return; }
                        // An interrupt during the wait ends the run quietly, without evaluating
                        // anything.
                        try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
                    }
                }
                // This single check covers both a timed-out wait and a "done" status that left no
                // file at the expected path.
                if (!model.exists()) { Log.w(TAG, "modelo ainda ausente após download: " + model); return; }
                // These settings are written before the detectors are built below, and they stay
                // in place after the run ends.
                Prefs.setModelPath(ctx, model.getAbsolutePath());
                Prefs.setLlmEnabled(ctx, true);
                modelName = modelFileName;
                Log.i(TAG, "modelo pronto: " + model.getAbsolutePath() + " (" + model.length() + " bytes)");
            }

            // 2) conjunto rotulado
            JSONArray data = new JSONArray(asset(ctx, "eval_sample.json"));

            // 3) rodar baseline e IA
            IntentDetector rules = new RuleIntentDetector();
            // The rule detector is handed in as the model detector's fallback, so both share one
            // rule instance.
            IntentDetector ai = new LlmIntentDetector(ctx, rules);
            Metrics mr = new Metrics(), mi = new Metrics();
            JSONArray out = new JSONArray();
            long t0 = System.currentTimeMillis();
            // Each row carries "m" (message) and "g" (gold label). A missing key reads as an empty
            // message or a negative label rather than failing the run.
            for (int i = 0; i < data.length(); i++) {
                JSONObject e = data.getJSONObject(i);
                String msg = e.optString("m", "");
                boolean gold = e.optBoolean("g", false);
                // Any non-null Result counts as a positive prediction; the event's contents are
                // never compared. The fixed sender name keeps the sender from influencing either
                // detector.
                boolean rp = rules.detect("Alguém", msg) != null;
                boolean ap = ai.detect("Alguém", msg) != null;
                mr.add(gold, rp);
                mi.add(gold, ap);
                out.put(new JSONObject().put("m", msg).put("g", gold).put("rp", rp).put("ap", ap));
                // Progress is logged at rows 0, 10, 20 and so on.
                if (i % 10 == 0) Log.i(TAG, "… " + i + "/" + data.length());
            }
            // The elapsed time covers both detectors over all rows together; it is not a
            // per-detector timing.
            long dt = System.currentTimeMillis() - t0;

            // 4) sumário + persistir resultado
            JSONObject res = new JSONObject();
            res.put("model", modelName).put("n", data.length()).put("ms", dt)
               .put("rules", mr.json()).put("ai", mi.json()).put("rows", out);
            // The result file is overwritten on every run, so only the latest evaluation is kept.
            File resultFile = new File(ctx.getFilesDir(), "eval-result.json");
            FileOutputStream os = new FileOutputStream(resultFile);
            try { os.write(res.toString().getBytes(StandardCharsets.UTF_8)); } finally { os.close(); }
            Log.i(TAG, String.format(
                "EVAL DONE model=%s n=%d  REGRAS f1=%.3f (p=%.3f r=%.3f)  IA f1=%.3f (p=%.3f r=%.3f)  → %s",
                modelName, data.length(),
                mr.f1(), mr.prec(), mr.rec(),
                mi.f1(), mi.prec(), mi.rec(),
                resultFile.getAbsolutePath()));
        } catch (Throwable t) {
            // Throwable is caught, so even errors such as running out of memory during model
            // inference only produce this log line.
            Log.e(TAG, "eval falhou: " + t, t);
        }
    }

    /**
     * Reads the whole asset into memory in 8 KiB chunks and decodes it as UTF-8. A missing asset
     * throws, which run() turns into its failure log.
     */
    private static String asset(Context ctx, String name) throws Exception {
        InputStream is = ctx.getAssets().open(name);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        is.close();
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean download(String urlStr, File dest) {
        HttpURLConnection c = null;
        try {
            URL url = new URL(urlStr);
            c = (HttpURLConnection) url.openConnection();
            c.setInstanceFollowRedirects(true);
            c.setConnectTimeout(20000);
            c.setReadTimeout(60000);
            c.setRequestProperty("User-Agent", "nvl-eval/1.0");
            int code = c.getResponseCode();
            if (code != 200) { Log.w(TAG, "HTTP " + code + " no download"); return false; }
            File tmp = new File(dest.getAbsolutePath() + ".part");
            InputStream in = c.getInputStream();
            FileOutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[65536];
            long total = 0, lastLog = 0;
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                    if (total - lastLog > 20_000_000) { lastLog = total; Log.i(TAG, "  baixados " + (total / 1_000_000) + " MB"); }
                }
            } finally { out.close(); in.close(); }
            if (total < 100_000) { Log.w(TAG, "arquivo pequeno demais (" + total + ") — provável erro"); tmp.delete(); return false; }
            return tmp.renameTo(dest);
        } catch (Throwable t) {
            Log.e(TAG, "download erro: " + t, t);
            return false;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Métricas mínimas tp/fp/fn/tn + f1/precisão/recall. */
    static final class Metrics {
        /**
         * These are raw confusion counts; every sample row increments exactly one of them.
         */
        int tp, fp, fn, tn;

        /**
         * The four branches are exhaustive. For example, gold=true with pred=false falls through
         * to fn, and gold=false with pred=false ends in tn.
         */
        void add(boolean gold, boolean pred) {
            if (gold && pred) tp++;
            else if (!gold && pred) fp++;
            else if (gold) fn++;
            else tn++;
        }

        /**
         * Precision defaults to 1.0 when nothing was predicted positive. Recall defaults to 1.0
         * when no row is labeled positive, so an all-negative sample never divides by zero.
         */
        double prec() { return (tp + fp) == 0 ? 1.0 : (double) tp / (tp + fp); }
        double rec() { return (tp + fn) == 0 ? 1.0 : (double) tp / (tp + fn); }
        /**
         * For example, tp=8, fp=2, fn=4 gives p=0.8 and r≈0.667, so f1 = 2·0.8·0.667/1.467 ≈
         * 0.727. F1 is 0 only when both p and r are 0.
         */
        double f1() { double p = prec(), r = rec(); return (p + r) == 0 ? 0 : 2 * p * r / (p + r); }

        /**
         * Serializes the counts together with the derived scores, so the result file can be read
         * without recomputing anything.
         */
        JSONObject json() throws Exception {
            return new JSONObject().put("tp", tp).put("fp", fp).put("fn", fn).put("tn", tn)
                .put("prec", prec()).put("rec", rec()).put("f1", f1());
        }
    }
}
