/*
 * Rule-based IntentDetector that hands sender and text to IntentParser.parse unchanged.
 */
package com.renrenor.app;

/** Detector por regras: delega ao IntentParser. */
public class RuleIntentDetector implements IntentDetector {
    @Override
    public IntentParser.Result detect(String sender, String text) {
        return IntentParser.parse(sender, text);
    }
}
