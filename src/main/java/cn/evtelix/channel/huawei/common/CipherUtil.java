/*
 * Verifies that a purchase string was signed with the private half of the given RSA key, and
 * returns false instead of throwing on any problem.
 */
package cn.evtelix.channel.huawei.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import cn.evtelix.gamesdk.base.utils.Logger;

public class CipherUtil {

    /**
     * Checks a SHA256withRSA signature of the purchase data; key and signature are Base64.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // publicKey must be the Base64 of an X.509 SubjectPublicKeyInfo; a malformed key
            // throws here and so yields false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            // The content is checked as its UTF-8 bytes, so the signer must have used the same
            // encoding.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("doCheck error " + e);
            return false;
        }
    }
}
