/*
 * STAND-IN for the device's "AndroidKeyStore" security provider, which Robolectric does not have.
 * It keeps AES keys in this process's memory under their alias (no hardware, nothing persisted) so
 * that crypto.PasswordCipher can ask for "AndroidKeyStore" exactly as on a device. Tests install it
 * with AndroidKeyStoreProvider.install() before the app touches saved passwords.
 */
package androidkeystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android keystore") {
    init {
        put("KeyStore.AndroidKeyStore", MemoryKeyStore::class.java.name)
        put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
    }

    /** The keys, by alias, shared by every KeyStore instance of this process. */
    internal object Keys {
        val byAlias = ConcurrentHashMap<String, Pair<SecretKey, Date>>()
    }

    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = Keys.byAlias[alias]?.first
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = Keys.byAlias[alias]?.second
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            require(key is SecretKey) { "Only secret keys are kept" }
            Keys.byAlias[alias] = key to Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Encoded key entries are not supported")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("Certificates are not supported")
        override fun engineDeleteEntry(alias: String) { Keys.byAlias.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(Keys.byAlias.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = Keys.byAlias.containsKey(alias)
        override fun engineSize(): Int = Keys.byAlias.size
        override fun engineIsKeyEntry(alias: String): Boolean = engineContainsAlias(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("The Android keystore cannot be exported")
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            require(stream == null) { "The Android keystore loads from no stream" }
        }
    }

    /** Takes a KeyGenParameterSpec (read by reflection: it may come from another class loader). */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom) =
            throw IllegalStateException("A KeyGenParameterSpec with an alias is required")

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only the alias and the size are read; a device keystore also records the spec's
            // purposes, block modes and paddings and refuses any use outside them, which this stub
            // never does.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (size > 0) bits = size
            if (random != null) this.random = random
        }

        override fun engineInit(keysize: Int, random: SecureRandom) =
            throw IllegalStateException("A KeyGenParameterSpec with an alias is required")

        override fun engineGenerateKey(): SecretKey {
            val name = checkNotNull(alias) { "Key generator not initialized" }
            // The key is a plain SecretKeySpec whose bytes getEncoded returns, and it is gone when
            // the process ends; on a device the key material stays inside the keystore and keys
            // outlast the process.
            val key = SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES")
            Keys.byAlias[name] = key to Date()
            return key
        }
    }

    companion object {
        /** Registers the provider once per process. */
        @JvmStatic
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
