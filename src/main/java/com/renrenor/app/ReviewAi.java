/*
 * Re-checks stored alerts with the active on-device model. Every alert that has no status and a
 * non-empty message is classified through LlmIntentDetector. The ids that the model does not read
 * as invitations go to EventStore.applySuspects, and the counts and time go to Prefs.
 */
package com.renrenor.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Revisão por IA dos alertas salvos. Roda local, com o modelo ativo. Os alertas em que a IA
 *  não vê convite vão pra EventStore.applySuspects. */
final class ReviewAi {
    private ReviewAi() {}

    /**
     * Revisa todo alerta ainda sem status, grava o resultado em lastReview e descarrega o modelo ao terminar.
     * @return quantidade de alertas suspeitos; -1 se não há modelo .task ativo; -2 se a revisão falhou.
     */
    static int run(Context c) {
        String path = ModelCatalog.activePath(c);
        if (path == null || !path.endsWith(".task")) return -1;
        // The engine for this path is taken from Llm and shared by every classification in the
        // loop.
        LlmEngine engine = Llm.get(c, path);
        int reviewed = 0, found = -2;
        List<Long> suspects = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(EventStore.getJson(c));
            for (int i = 0; i < a.length(); i++) {
                JSONObject e = a.getJSONObject(i);
                if (!e.optString("status", "").isEmpty()) continue;   // já tem status
                String msg = e.optString("msg", "");
                if (msg.isEmpty()) continue;
                reviewed++;
                // IA não vê convite na mensagem: suspeito
                if (!LlmIntentDetector.classifyInvite(engine, msg)) suspects.add(e.optLong("id", 0));
            }
            EventStore.applySuspects(c, suspects);
            Prefs.setLastReview(c, reviewed, suspects.size(), System.currentTimeMillis());
            found = suspects.size();
        } catch (Throwable ignored) {}
        // If anything above fails, applySuspects and the review record are skipped. The model is
        // still closed, and -2 is returned.
        Llm.close();   // libera a RAM
        return found;
    }
}
