package com.calvodex.systemtools.common.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored secrets (the domain password) with AES-GCM. The entity (the domain name) is
 * bound to the cipher text as associated data, so a cipher text decrypts only under the entity it
 * was written for. The key is made once and kept, Base64, in the app's private preferences.
 * Output: Base64 of the 12-byte IV followed by the cipher text and tag.
 */
public class Encryption {

    private static final String PREFERENCES = "freetools_encryption";
    private static final String KEY_NAME = "secret_key";
    private static final int IV_LENGTH = 12;

    public static String encrypt(Context context, String plainText, String entity) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, getKey(context, true), iv, entity);
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] output = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, output, IV_LENGTH, sealed.length);
            return Base64.encodeToString(output, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * KeyChainException when no key was ever made, IOException when the text does not open under
     * this key and entity, CryptoInitializationException when the cipher cannot be set up.
     */
    public static String decrypt(Context context, String cipherText, String entity) throws KeyChainException, CryptoInitializationException, IOException {
        byte[] input = Base64.decode(cipherText, Base64.NO_WRAP);
        try {
            byte[] key = getKey(context, false);
            if (key == null) {
                throw new KeyChainException("No encryption key stored");
            }
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(input, IV_LENGTH), entity);
            return new String(cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (AEADBadTagException e) {
            throw new IOException(e);
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }

    private static Cipher getCipher(int mode, byte[] key, byte[] iv, String entity) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        cipher.updateAAD(entity.getBytes(StandardCharsets.UTF_8));
        return cipher;
    }

    // Synchronized: passwords are written from Realm's background transactions.
    private static synchronized byte[] getKey(Context context, boolean create) throws GeneralSecurityException {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_NAME, null);
        if (stored == null) {
            if (!create) {
                return null;
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            preferences.edit().putString(KEY_NAME, stored).apply();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }
}
