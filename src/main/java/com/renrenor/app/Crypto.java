/*
 * Encrypts and decrypts strings with one 256-bit AES-GCM key kept in the Android keystore, loaded
 * or created once and cached. Both methods return their input unchanged on failure. The "1:"
 * prefix is what tells decrypt which stored values were encrypted.
 */
package com.renrenor.app;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Cifrado AES/GCM con clave en el AndroidKeyStore (no exportable del dispositivo).
 * Formato: "1:" + base64(iv || ct).
 */
final class Crypto {

    private static final String KS = "AndroidKeyStore";
    private static final String ALIAS = "nvl_events_v1";
    private static final int TAG_BITS = 128;
    private static final int IV_LEN = 12;

    private static volatile SecretKey cached;

    private Crypto() { }

    /**
     * The volatile field lets later calls skip the lock, and the recheck inside stops two threads
     * generating keys for the alias at once.
     */
    private static SecretKey key() throws Exception {
        SecretKey k = cached;
        if (k != null) return k;
        synchronized (Crypto.class) {
            if (cached != null) return cached;
            KeyStore ks = KeyStore.getInstance(KS);
            ks.load(null);
            if (ks.containsAlias(ALIAS)) {
                cached = ((KeyStore.SecretKeyEntry) ks.getEntry(ALIAS, null)).getSecretKey();
            } else {
                KeyGenerator g = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KS);
                g.init(new KeyGenParameterSpec.Builder(ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(256)
                        .build());
                cached = g.generateKey();
            }
            return cached;
        }
    }

    /** Cifra un texto a formato portable; si el cifrado falla (Keystore ausente), lo deja tal cual. */
    static String encrypt(String plain) {
        if (plain == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key());
            // The cipher picks a fresh IV each call; it is stored in front, and GCM appends its
            // 128-bit tag to ct.
            byte[] iv = c.getIV();
            byte[] ct = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + ct.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(ct, 0, out, iv.length, ct.length);
            return "1:" + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Throwable t) {
            // This fallback has no prefix, so decrypt later returns it as is.
            return plain;                 // degradación: no rompe el guardado
        }
    }

    /** Descifra; si no está cifrado (sin prefijo) o falla, devuelve el valor tal cual. */
    static String decrypt(String stored) {
        if (stored == null) return null;
        // A plain value that happens to start with "1:" is still tried and, on failure, returned
        // unchanged.
        if (!stored.startsWith("1:")) return stored;
        try {
            byte[] all = Base64.decode(stored.substring(2), Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV; the rest, tag included, is authenticated, so any
            // changed byte throws and the stored string comes back.
            c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, all, 0, IV_LEN));
            byte[] pt = c.doFinal(all, IV_LEN, all.length - IV_LEN);
            return new String(pt, StandardCharsets.UTF_8);
        } catch (Throwable t) {
            return stored;
        }
    }
}
