package unnamed

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) over UTF-8 text; the cipher text is returned as Base64 (default flags,
 * so long output is wrapped in lines). The key's UTF-8 bytes are the AES key, so it must be 16, 24
 * or 32 bytes long.
 */
object AesUtils {
    fun encrypt(content: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
    }
}
