package com.renrenor.app;

import android.content.Context;
import android.util.Log;

import com.google.mediapipe.tasks.genai.llminference.LlmInference;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Optional on-device LLM (MediaPipe LLM Inference) behind the load+generate strategy.
 * Model is loaded ONCE (via {@link Llm}) and reused across all calls; inference runs on one
 * single-thread executor so it never overlaps. Any failure returns null => callers keep their
 * heuristic/regex result. Calls block until inference finishes, so run them off the main thread.
 */
public class LlmEngine implements TextGen {
    private static final String TAG = "nvl-llm";

    private final Context app;
    public final String modelPath;
    private final boolean gemma;
    private final int maxTokens;

    /**
     * Static, so every engine instance shares one worker thread; calls from different engines are
     * serialized too, not just calls to one engine.
     */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor();
    private LlmInference llm;
    // Set by close(): a closed engine never loads its model again.
    private boolean closed;

    // Se a última geração falhou, o motivo fica aqui para a UI mostrar a causa real.
    public static volatile String lastError = "";

    public LlmEngine(Context ctx, String modelPath, int maxTokens) {
        this.app = ctx.getApplicationContext();
        this.modelPath = modelPath;
        this.maxTokens = maxTokens;
        this.gemma = new File(modelPath).getName().toLowerCase().contains("gemma");
    }

    /**
     * Runs on the executor thread, so the model loads lazily on the first generate, not in the
     * constructor.
     */
    private synchronized LlmInference ensureLoaded() {
        if (closed) throw new IllegalStateException("engine closed");
        if (llm == null) {
            llm = LlmInference.createFromOptions(app, LlmInference.LlmInferenceOptions
                .builder().setModelPath(modelPath).setMaxTokens(maxTokens).build());
        }
        return llm;
    }

    private String fmt(String instruction) {
        return gemma
            ? "<start_of_turn>user\n" + instruction + "<end_of_turn>\n<start_of_turn>model\n"
            : "<|im_start|>user\n" + instruction + "<|im_end|>\n<|im_start|>assistant\n";
    }

    @Override public String generate(String prompt) { return generateForInstruction(prompt); }

    /** Raw instruction, with the model's chat format applied. */
    public String generateForInstruction(String instruction) {
        final String prompt = fmt(instruction);
        long t0 = System.currentTimeMillis();
        try {
            // The prompt is formatted before submitting; the blocking get() makes the caller wait
            // for any earlier queued inference as well.
            final Future<String> f = EXEC.submit(() -> ensureLoaded().generateResponse(prompt));
            String out = f.get();
            // Cleared only on success, so a failure message stays visible until the next good
            // generation.
            lastError = "";
            long took = System.currentTimeMillis() - t0;
            Log.d(TAG, "llm len=" + (out == null ? 0 : out.length()) + " took=" + took + "ms");
            // Battery accounting must never turn a successful answer into a null.
            try { BatteryWatch.addInferenceMs(app, took); } catch (Throwable ignored) {}
            return out;
        } catch (Throwable t) {
            // Unwrap ExecutionException so the message and class name come from the real failure
            // inside the worker.
            Throwable c = (t instanceof ExecutionException && t.getCause() != null) ? t.getCause() : t;
            String msg = String.valueOf(c.getMessage());
            // String.valueOf turns a null message into "null", so contains() never throws here.
            boolean incompatible = msg.contains("Flatbuffer") || msg.contains("tflite") || msg.contains("build");
            lastError = incompatible
                ? "modelo incompatível (use um .task)"
                : c.getClass().getSimpleName();
            Log.w(TAG, "generateResponse failed: " + c.getClass().getSimpleName() + " / " + msg);
            return null;
        }
    }

    public void close() {
        try {
            // Closing on the same executor means the close waits behind any running inference
            // instead of closing the model mid-generation.
            EXEC.submit(() -> {
                try { if (llm != null) llm.close(); } catch (Throwable ignored) {}
                llm = null;
                closed = true;
                return null;
            }).get();
        } catch (Throwable ignored) {}
    }
}
