/*
 * Single-method contract: takes a prompt string and returns generated text.
 */
package com.renrenor.app;

/** Abstração mínima pra geração de texto local. */
interface TextGen {
    String generate(String prompt);
}
