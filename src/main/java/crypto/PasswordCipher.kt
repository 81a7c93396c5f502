/*
 * Encrypts and decrypts strings with AES-GCM under a keystore key that is found or created on
 * first use under the alias. encrypt lets the cipher choose a random IV and returns the prefix
 * plus Base64 of that IV followed by the ciphertext and its tag. decrypt reverses this layout,
 * taking the first IV_BYTES as the IV. isEncrypted only tests the prefix, and decrypt requires it.
 */
package crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts saved passwords with AES-GCM under a key that lives in the Android keystore, so the
 * database only ever holds "enc:v1:" + Base64(iv + ciphertext).
 */
class PasswordCipher(val alias: String = DEFAULT_ALIAS) {
    /**
     * Resolved lazily on the first encrypt or decrypt; an existing key under the alias is reused,
     * otherwise an AES key limited to GCM without padding is generated.
     */
    private val key: SecretKey by lazy {
        // The keystore must be loaded before getKey can query it.
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        (keyStore.getKey(alias, null) as? SecretKey)
            ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
                .apply {
                    // Randomized encryption means the caller cannot supply an IV, so encrypt reads
                    // cipher.iv after init.
                    init(
                        KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(true)
                            .build(),
                    )
                }
                .generateKey()
    }

    fun isEncrypted(value: String): Boolean = value.startsWith(PREFIX)

    fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // decrypt assumes this IV is IV_BYTES long.
        val iv = cipher.iv
        val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        // A 5-byte password gives 12 + 5 + 16 tag bytes = 33 bytes, which become 44 Base64
        // characters after the prefix.
        return PREFIX + Base64.getEncoder().encodeToString(iv + sealed)
    }

    /** Throws if [value] is not this cipher's output or was made with another key. */
    fun decrypt(value: String): String {
        require(isEncrypted(value)) { "Not an encrypted password" }
        val data = Base64.getDecoder().decode(value.removePrefix(PREFIX))
        // Longer input can still fail in doFinal when the tag does not verify, for example under
        // another key.
        require(data.size > IV_BYTES) { "Encrypted password is truncated" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The IV is read from data[0 until IV_BYTES].
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_BYTES))
        return String(cipher.doFinal(data, IV_BYTES, data.size - IV_BYTES), Charsets.UTF_8)
    }

    companion object {
        const val DEFAULT_ALIAS = "voyager_connection_passwords"
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val PREFIX = "enc:v1:"
        private const val IV_BYTES = 12
        private const val TAG_BITS = 128
    }
}
