package unnamed

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) over UTF-8 text; the cipher text is returned as Base64 (default flags,
 * so long output is wrapped in lines). The AES-256 key is the SHA-256 digest of the key text, so
 * a key of any length works.
 */
object AesUtils {
    fun encrypt(content: String, key: String): String {
        val secret = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secret, "AES"))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
    }
}
