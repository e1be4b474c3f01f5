/*
 * Common contract for intent detectors: given a sender and a message, each returns an event Result
 * for an invitation, or null.
 */
package com.renrenor.app;

/**
 * Decide se uma mensagem é um convite e, se for, devolve o evento (ou null).
 * Implementações: {@link RuleIntentDetector} (regras) e {@link LlmIntentDetector} (modelo local
 * com fallback pras regras).
 *
 * {@code transcript} (voz) é opcional: por padrão é ignorado e vale a forma de 2 argumentos.
 */
public interface IntentDetector {

    /** Variante com transcrição; por padrão delega pra {@link #detect(String, String)}. */
    default IntentParser.Result detect(String sender, String text, String transcript) {
        // By default the transcript is dropped, so implementations that ignore voice need only the
        // two-argument form.
        return detect(sender, text);
    }

    /** {@code sender} = nome do remetente/conversa, {@code text} = mensagem. */
    IntentParser.Result detect(String sender, String text);
}
