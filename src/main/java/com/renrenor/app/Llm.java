package com.renrenor.app;

import android.content.Context;

/**
 * Shared on-device LLM holder. Keeps ONE engine instance alive across calls so we don't pay the
 * model-load cost on every intent/extract/classify. Reloads only when the active model path changes.
 */
final class Llm {
    private Llm() {}

    static final int MAX_TOKENS = 768;

    private static LlmEngine engine; // guarded by synchronized
    private static String key;

    /** @return a (possibly cached) engine for {@code modelPath}; closes the previous one if the model changed. */
    static synchronized LlmEngine get(Context c, String modelPath) {
        // Reuse only while the same path is active; a different path falls through to close() so
        // two engines never stay loaded at once.
        if (engine != null && modelPath.equals(key)) return engine;
        close();
        // Construction stays cheap because the engine defers loading the model until its first
        // generate call.
        engine = new LlmEngine(c, modelPath, MAX_TOKENS);
        key = modelPath;
        return engine;
    }

    /** Release the cached engine. */
    static synchronized void close() {
        if (engine != null) engine.close();
        engine = null;
        key = null;
    }
}
