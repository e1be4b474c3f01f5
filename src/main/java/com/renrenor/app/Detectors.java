/*
 * Lazily builds one shared detector, an LlmIntentDetector over the application context wrapping a
 * RuleIntentDetector, and returns it on every call.
 */
package com.renrenor.app;

import android.content.Context;

public final class Detectors {
    private static IntentDetector instance;

    private Detectors() { }

    public static synchronized IntentDetector get(Context ctx) {
        if (instance == null) {
            instance = new LlmIntentDetector(ctx.getApplicationContext(), new RuleIntentDetector());
        }
        return instance;
    }
}
