/*
 * Encrypts and decrypts strings with one RSA key pair kept in the Android keystore under a fixed
 * alias, reached through a lazily created singleton. Each encryptString or decryptString call
 * takes a class-wide lock and first runs initKeyStore, which loads the keystore once and generates
 * the pair if the alias is absent. It then runs RSA/ECB/PKCS1Padding over fixed-size chunks and
 * joins the results. Ciphertext travels as URL-safe Base64 of the joined blocks. Empty input or
 * any failure gives an empty string. clearKeystore deletes the pair, so the next call creates a
 * fresh one.
 */
package com.hikvision.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreUtil {

    /**
     * Every method uses this single alias, so encrypt, decrypt and clearKeystore always act on the
     * same key pair.
     */
    private static final String KEY_ALIAS = "KeyAlias";
    private static final String PRINCIPAL_NAME = "CN=MyKey, O=Android Authority";

    /**
     * Loaded lazily by initKeyStore. clearKeystore replaces it, so both run under the class lock.
     */
    private KeyStore mKeyStore;

    /**
     * The last context passed to encrypt or decrypt. Only the pre-M key spec builder reads it.
     */
    private Context mContext;

    private KeyStoreUtil() {
    }

    /**
     * Does nothing when the alias already exists, so repeated calls keep the existing pair. Any
     * generation error is only printed, and a later getKey or getCertificate then fails inside the
     * caller's try block.
     */
    private void createNewKeys() {
        try {
            if (mKeyStore.containsAlias(KEY_ALIAS)) {
                return;
            }
            KeyPairGenerator kpg;
            // From API 23 on, the pair is described with KeyGenParameterSpec for decryption with
            // PKCS1 padding. Older releases use KeyPairGeneratorSpec, which needs a self-signed
            // certificate subject, serial and validity range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        KEY_ALIAS, KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setUserAuthenticationRequired(false)
                        .build());
            } else {
                // Create a start and end time, for the validity range of the key pair that's about to be
                // generated.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 1000 years later.
                end.add(Calendar.YEAR, 1000);

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(mContext)
                        .setAlias(KEY_ALIAS)
                        .setSubject(new X500Principal(PRINCIPAL_NAME))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                kpg.initialize(spec);
            }
            // With the AndroidKeyStore provider, generating the pair also stores it under the
            // alias, so the result is not kept here.
            kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder is initialised on the first call, so the instance is built lazily and only once.
     */
    public static KeyStoreUtil getInstance() {
        return Holder.sKeyStoreUtil;
    }

    /**
     * Callers already hold the same class lock, and Java monitors are reentrant, so this nested
     * block does not deadlock.
     */
    private void initKeyStore(Context context) {
        synchronized (KeyStoreUtil.class) {
            try {
                /*
                 Create a new KeyStore and call load() to initialize it. We then generate a public/private key
                 pair and insert into it.
                 */
                if (mKeyStore == null) {
                    mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                    mKeyStore.load(null);
                }
                // Stored on every call, before createNewKeys, which may need it to build the pre-M
                // spec.
                mContext = context;
                createNewKeys();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearKeystore() {
        synchronized (KeyStoreUtil.class) {
            try {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                mKeyStore.load(null);
                // After this, ciphertext made with the deleted pair cannot be decrypted with the
                // pair the next call generates.
                mKeyStore.deleteEntry(KEY_ALIAS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for empty input and also when any step throws, so callers cannot tell a failure
     * from an empty plaintext.
     */
    public String decryptString(String encryptedText, Context context) {
        if (TextUtils.isEmpty(encryptedText)) {
            return "";
        }
        String decryptText = "";
        synchronized (KeyStoreUtil.class) {
            initKeyStore(context);
            try {
                PrivateKey privateKey = (PrivateKey) mKeyStore.getKey(KEY_ALIAS, null);
                Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                output.init(Cipher.DECRYPT_MODE, privateKey);
                ByteArrayOutputStream aos = new ByteArrayOutputStream();
                // Must use the same URL_SAFE flag that encryptString used to encode.
                byte[] vals = Base64.decode(encryptedText, Base64.URL_SAFE);
                byte[] tmp;
                int inputLen = vals.length;
                int offSet = 0;
                int i = 0;
                // The ciphertext is read back in 256-byte blocks, one per encrypted chunk. For 768
                // bytes the loop decrypts offsets 0, 256 and 512, then stops when offSet reaches
                // 768.
                while (inputLen - offSet > 0) {
                    if (inputLen - offSet > 256) {
                        tmp = output.doFinal(vals, offSet, 256);
                    } else {
                        tmp = output.doFinal(vals, offSet, inputLen - offSet);
                    }
                    aos.write(tmp, 0, tmp.length);
                    i++;
                    offSet = i * 256;
                }
                byte[] bytes = aos.toByteArray();
                aos.close();
                // Each block's plaintext is appended in order, so the joined bytes rebuild the
                // original input.
                decryptText = new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryptText;
    }

    /**
     * The result is the URL-safe Base64 of all encrypted blocks joined together, or "" on empty
     * input or any exception.
     */
    public String encryptString(String text, Context context) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String encryptText = "";
        synchronized (KeyStoreUtil.class) {
            initKeyStore(context);
            try {
 /*
                Encrypt the text
                 */

                Certificate cer = mKeyStore.getCertificate(KEY_ALIAS);
                // Encryption needs only the public key, which comes from the certificate stored
                // with the pair.
                PublicKey pk = cer.getPublicKey();

                Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                input.init(Cipher.ENCRYPT_MODE, pk);
                ByteArrayOutputStream aos = new ByteArrayOutputStream();
                byte[] vals = text.getBytes();
                int inputLen = vals.length;
                byte[] tmp;
                int offset = 0;
                int i = 0;
                while (inputLen - offset > 0) {
                    // The plaintext is cut into chunks of at most 244 bytes, and each chunk is
                    // encrypted on its own. A 600-byte input gives chunks 244, 244 and 112 at
                    // offsets 0, 244 and 488.
                    if (inputLen - offset > 244) {
                        tmp = input.doFinal(vals, offset, 244);
                    } else {
                        tmp = input.doFinal(vals, offset, inputLen - offset);
                    }
                    aos.write(tmp, 0, tmp.length);
                    i++;
                    offset = i * 244;
                }
                byte[] bytes = aos.toByteArray();
                aos.close();
                encryptText = Base64.encodeToString(bytes, Base64.URL_SAFE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encryptText;
    }

    /**
     * The field is created when Holder is first touched. It keeps the instance, and with it
     * mContext, for the life of the process.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static KeyStoreUtil sKeyStoreUtil = new KeyStoreUtil();
    }
}
