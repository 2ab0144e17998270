package app.crypto;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import app.net.ApiManager;

/**
 * RSA encryption (PKCS#1 v1.5) with the backend's public key, whose modulus and public exponent the string resources
 * "modulus" and "public_key" hold as Base64 numbers. Ciphertexts travel as Base64 text.
 */
public final class RsaEncryptor {

    private static RsaEncryptor instance;

    private final PublicKey publicKey;

    private RsaEncryptor(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        BigInteger modulus = readNumber(resources, resources.getIdentifier("modulus", "string", packageName));
        BigInteger exponent = readNumber(resources, resources.getIdentifier("public_key", "string", packageName));
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Built on first use from the resources of ApiManager's context, ApiManager being the one that encrypts. */
    public static RsaEncryptor getInstance() {
        if (instance == null) {
            instance = new RsaEncryptor(ApiManager.getReadyInstance().getAppContext());
        }
        return instance;
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigInteger readNumber(Resources resources, int resId) {
        return new BigInteger(1, Base64.decode(resources.getString(resId), Base64.DEFAULT));
    }
}
