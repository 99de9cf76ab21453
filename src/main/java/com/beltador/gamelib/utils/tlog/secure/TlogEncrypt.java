/*
 * Encrypts TLog content: AES with a 128-bit key taken from the SHA-256 of the app key given at
 * init, sent as Base64 text; the request header names that scheme.
 */
package com.beltador.gamelib.utils.tlog.secure;

import android.util.Base64;

import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.utils.tlog.TLogReport;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TlogEncrypt {
    public static final String HEADER = "X-Tlog-Encrypt";
    public static final String SCHEME = "AES/ECB/PKCS5Padding;key=sha256(appKey)[0,16);base64";

    public static TLogReport.LogConverter getLogConverter() {
        return content -> {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(String.valueOf(PCSDK.getInstance().getAppKey()).getBytes(StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
                return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    public static Map.Entry<String, String> getRequestHeader() {
        return new AbstractMap.SimpleImmutableEntry<>(HEADER, SCHEME);
    }
}
