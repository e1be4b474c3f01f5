/*
 * Describes the on-device models that can be downloaded and manages their lifecycle. download
 * starts a DownloadManager job and records its id in Prefs. downloadStatusJson polls that job and,
 * on success, stores the downloaded path as the active model. activePath reads the path back and
 * clears it, unloading Llm, when the file is gone. Model files live under "models/" in the app's
 * external files dir, each with a sibling ".xnnpack_cache" file that is deleted whenever the model
 * is replaced or missing.
 */
package com.renrenor.app;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Catálogo de modelos conhecidos: download pelo DownloadManager, caminho do modelo ativo
 * e JSON pra WebView.
 */
public final class ModelCatalog {

    /**
     * Immutable catalog entry. fileName is both the on-disk name under "models/" and the suffix
     * used to recognise the active model, so it must be unique across entries.
     */
    public static final class Model {
        public final String name;
        public final String fileName;
        public final String url;
        public final int sizeMb;
        public final String description;
        Model(String name, String fileName, String url, int sizeMb, String description) {
            this.name = name; this.fileName = fileName; this.url = url;
            this.sizeMb = sizeMb; this.description = description;
        }
    }

    /**
     * Fixed-size list from Arrays.asList: entries can be replaced, but add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<Model> MODELS = Arrays.asList(
            new Model("Qwen2.5 1.5B",
                    "Qwen2.5-1.5B-Instruct_q8_ekv4096.task",
                    "https://huggingface.co/litert-community/Qwen2.5-1.5B-Instruct/resolve/main/"
                            + "Qwen2.5-1.5B-Instruct_multi-prefill-seq_q8_ekv4096.task",
                    1524,
                    "Melhor qualidade — pega fraseado livre. Precisa de 4 GB+ de RAM.")
    );

    private ModelCatalog() {}

    static DownloadManager dm(Context c) {
        return (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Same location that download passes to setDestinationInExternalFilesDir, so existence checks
     * here see what the DownloadManager wrote.
     */
    static File modelFile(Context c, Model m) {
        return new File(c.getExternalFilesDir(null), "models/" + m.fileName);
    }

    /** "<modelo>.xnnpack_cache" — cache ao lado do arquivo do modelo. */
    private static File cacheOf(String modelPath) {
        return new File(modelPath + ".xnnpack_cache");
    }

    /**
     * Caminho do modelo ativo. Se o arquivo sumiu, remove o registro e o cache
     * e descarrega o modelo.
     */
    public static String activePath(Context c) {
        String p = Prefs.modelPath(c);
        if (p == null) return null;
        // A missing file means the stored path is stale, so the record, the sibling cache and the
        // loaded engine are all dropped and callers see no active model.
        if (new File(p).exists()) return p;
        Prefs.setModelPath(c, null);
        cacheOf(p).delete();
        Llm.close();
        return null;
    }

    /** Inicia o download; retorna o id. Grava o valor em "pendente". */
    public static long download(Context c, Model m) {
        // Limpa arquivo parcial/corrompido antes de baixar de novo
        modelFile(c, m).delete();
        // The cache is keyed to the model path, so a fresh download of the same file must not
        // reuse the old cache.
        cacheOf(modelFile(c, m).getPath()).delete();
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(m.url))
                .setTitle("nos vemos lá · " + m.name)
                .setDescription("Baixando modelo de IA")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalFilesDir(c, null, "models/" + m.fileName);
        long id = dm(c).enqueue(req);
        // Only one pending id is kept; starting another download overwrites it, and the earlier
        // job is no longer tracked here.
        Prefs.setPendingDownloadId(c, id);
        return id;
    }

    /**
     * Estado do download pendente, em JSON:
     * {"downloading":true,"pct":42} | {"downloading":true,"pct":0} (total desconhecido)
     * | {"downloading":false,"done":true} (→ ativa sozinha) | {"downloading":false,"failed":true}
     * | {"downloading":false} (nada pendente).
     */
    public static String downloadStatusJson(Context c) {
        long id = Prefs.pendingDownloadId(c);
        if (id < 0) return "{\"downloading\":false}";

        DownloadManager dm = dm(c);
        Cursor cur = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cur != null && cur.moveToFirst()) {
            try {
                int status = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long so = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long tot = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // Completion activates the model at once from its local URI path and clears the
                // pending id, so the next poll reports nothing pending.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String uri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    String path = uri != null ? Uri.parse(uri).getPath() : null;
                    if (path != null) Prefs.setModelPath(c, path);     // ativa de uma vez
                    Prefs.setPendingDownloadId(c, -1);
                    return "{\"downloading\":false,\"done\":true}";
                }
                if (status == DownloadManager.STATUS_FAILED) {
                    Prefs.setPendingDownloadId(c, -1);
                    return "{\"downloading\":false,\"failed\":true}";
                }
                // Every other status (pending, running, paused) counts as downloading. Example:
                // 381,000,000 of 1,524,000,000 bytes gives 38,100,000,000 / 1,524,000,000 = 25. An
                // unknown total, reported as -1, gives 0.
                int pct = tot > 0 ? (int) (so * 100 / tot) : 0;
                return "{\"downloading\":true,\"pct\":" + pct + "}";
            } finally {
                cur.close();
            }
        }
        if (cur != null) cur.close();
        // No row means DownloadManager no longer knows the id, so it is dropped.
        Prefs.setPendingDownloadId(c, -1);   // query vazia: downloadId inválido
        return "{\"downloading\":false}";
    }

    /** Marca um modelo do catálogo como ativo, se o arquivo já existe. */
    public static void useModel(Context c, String fileName) {
        // Unknown file names and files not yet on disk leave the active model unchanged.
        for (Model m : MODELS) {
            if (m.fileName.equals(fileName)) {
                File f = modelFile(c, m);
                if (f.exists()) Prefs.setModelPath(c, f.getAbsolutePath());
                return;
            }
        }
    }

    /** JSON do catálogo pra UI: status (baixado?) + qual é o ativo. */
    public static String modelsJson(Context c) {
        // activePath may clear a stale path as a side effect, so a deleted model shows as neither
        // downloaded nor active.
        String active = activePath(c);
        List<String> items = new ArrayList<>();
        for (Model m : MODELS) {
            boolean downloaded = modelFile(c, m).exists();
            // Matched by suffix, so an imported file ending with a catalog file name also counts
            // as that entry.
            boolean isActive = active != null && active.endsWith(m.fileName);
            items.add("{\"name\":\"" + esc(m.name) + "\",\"file\":\"" + esc(m.fileName)
                    + "\",\"sizeMb\":" + m.sizeMb + ",\"desc\":\"" + esc(m.description)
                    + "\",\"downloaded\":" + downloaded + ",\"active\":" + isActive + "}");
        }
        return "[" + join(items) + "]";
    }

    public static String activeModelName(Context c) {
        String active = activePath(c);
        if (active == null) return "";
        for (Model m : MODELS) if (active.endsWith(m.fileName)) return m.name;
        return "modelo importado";
    }

    private static String join(List<String> xs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < xs.size(); i++) { if (i > 0) sb.append(','); sb.append(xs.get(i)); }
        return sb.toString();
    }

    private static String esc(String s) {
        // Backslashes are escaped first; escaping quotes first would double the backslash just
        // added. Example: a"b\c becomes a\"b\\c.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
