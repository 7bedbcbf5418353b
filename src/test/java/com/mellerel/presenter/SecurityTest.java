/*
 * Checks Security.verifyPurchase with an RSA key pair made for each run. A SHA1withRSA signature
 * over the purchase JSON, Base64-encoded, must pass only with the matching public key and the
 * unchanged data. Empty inputs must give false, and a key that decodes but is no public key must
 * throw IOException.
 */
package com.mellerel.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * The purchase signature check. The key pair is the test's own, made here: the app ships no key.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String PURCHASE = "{\"productId\":\"com.soldavio.gem60\",\"purchaseToken\":\"pt\"}";

    @Test
    public void onlyTheKeysOwnSignatureOverTheSameDataPasses() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(PURCHASE.getBytes());
        // DEFAULT encoding ends in a line break, so the first assertion holds only if
        // verifyPurchase accepts key and signature with that trailing newline.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, PURCHASE, signature));
        // Renaming the product changes the signed bytes, so the same signature must no longer
        // match.
        assertFalse(Security.verifyPurchase(key, PURCHASE.replace("gem60", "gem980"), signature));
        String otherKey = Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.DEFAULT);
        assertFalse(Security.verifyPurchase(otherKey, PURCHASE, signature));
        // A signature that is not Base64 is expected to give false, not an exception.
        assertFalse(Security.verifyPurchase(key, PURCHASE, "not base64 !"));
    }

    @Test
    public void emptyInputIsRefusedAndABadKeyThrows() {
        assertFalse(verify("", PURCHASE, "c2ln"));
        // This key throws in the last line, so these cases pass only if the empty and null checks
        // come before the key is decoded.
        assertFalse(verify("a2V5", "", "c2ln"));
        assertFalse(verify("a2V5", PURCHASE, null));
        assertThrows(IOException.class, () -> Security.verifyPurchase("a2V5", PURCHASE, "c2ln"));
    }

    /**
     * Turns the checked IOException into an AssertionError, so an unexpected throw fails the test
     * instead of reading as false.
     */
    private static boolean verify(String key, String data, String signature) {
        try {
            return Security.verifyPurchase(key, data, signature);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
