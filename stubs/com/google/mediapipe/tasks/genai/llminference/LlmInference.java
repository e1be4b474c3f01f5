/*
 * Stand-in for MediaPipe's LLM Inference task (tasks-genai), which no reachable registry serves
 * and whose on-device LLM runtime cannot run here. It has only the members LlmEngine calls. Its
 * "model" is the text of the model file: createFromOptions fails when that file is missing or
 * empty, as a model that cannot load does, and generateResponse answers every prompt with that
 * text, cut after its first maxTokens whitespace-separated tokens and otherwise kept as written.
 * Options travel as LlmModelSettings and answers as LlmResponseContext, the messages of this layer.
 */
package com.google.mediapipe.tasks.genai.llminference;

import android.content.Context;

import com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmOptionsProto.LlmModelSettings;
import com.google.mediapipe.tasks.genai.llminference.jni.proto.LlmResponseContextProto.LlmResponseContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LlmInference implements AutoCloseable {

    private final LlmModelSettings settings;
    private String model;

    private LlmInference(LlmModelSettings settings, String model) {
        this.settings = settings;
        this.model = model;
    }

    public static LlmInference createFromOptions(Context context, LlmInferenceOptions options) {
        LlmModelSettings s = options.settings;
        File f = new File(s.getModelPath());
        if (!f.isFile() || f.length() == 0) {
            throw new IllegalStateException("model not found or empty: " + s.getModelPath());
        }
        try {
            return new LlmInference(s, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("model unreadable: " + s.getModelPath(), e);
        }
    }

    public String generateResponse(String prompt) {
        if (model == null) throw new IllegalStateException("closed");
        LlmResponseContext answer = LlmResponseContext.newBuilder()
                .addResponses(firstTokens(model, settings.getMaxTokens()))
                .setDone(true)
                .build();
        return answer.getResponses(0);
    }

    /** The text up to the end of its n-th whitespace-separated token. */
    private static String firstTokens(String text, int n) {
        int tokens = 0;
        for (int i = 0; i < text.length(); i++) {
            boolean startsToken = !Character.isWhitespace(text.charAt(i))
                    && (i == 0 || Character.isWhitespace(text.charAt(i - 1)));
            if (startsToken && ++tokens > n) return text.substring(0, i).stripTrailing();
        }
        return text;
    }

    @Override
    public void close() {
        model = null;
    }

    public static final class LlmInferenceOptions {
        final LlmModelSettings settings;

        private LlmInferenceOptions(LlmModelSettings settings) {
            this.settings = settings;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final LlmModelSettings.Builder settings = LlmModelSettings.newBuilder();

            public Builder setModelPath(String path) {
                settings.setModelPath(path);
                return this;
            }

            public Builder setMaxTokens(int maxTokens) {
                settings.setMaxTokens(maxTokens);
                return this;
            }

            public LlmInferenceOptions build() {
                return new LlmInferenceOptions(settings.build());
            }
        }
    }
}
