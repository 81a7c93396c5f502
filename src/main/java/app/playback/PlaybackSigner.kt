/*
 * Loads or creates a 32-byte secret key file in the given directory when constructed, and signs
 * resource identities as URL-safe, unpadded HMAC-SHA256 tokens. Key loading is serialized by one
 * lock shared by all instances. A new key is first written to a temp file, then atomically moved
 * into place.
 */
package app.playback

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class PlaybackSigner(directory: File) {

	private val secretKey: ByteArray = synchronized(keyFileLock) {
		val keyFile = File(directory, "webdav-playback.key")
		if (!keyFile.exists()) {
			if (!directory.isDirectory && !directory.mkdirs()) {
				throw IllegalStateException("Cannot create playback identity directory")
			}
			val generated = ByteArray(32)
			SecureRandom().nextBytes(generated)
			val temporary = File.createTempFile("webdav-playback-", ".tmp", directory)
			try {
				FileOutputStream(temporary).use { it.write(generated) }
				Files.move(
					temporary.toPath(),
					keyFile.toPath(),
					StandardCopyOption.ATOMIC_MOVE
				)
			} finally {
				temporary.delete()
			}
			generated
		} else {
			// An existing key file whose length is not exactly 32 bytes makes construction fail.
			keyFile.readBytes().also { require(it.size == 32) { "Invalid playback identity key" } }
		}
	}

	fun sign(identity: PlaybackResourceIdentity): String {
		val mac = Mac.getInstance("HmacSHA256")
		mac.init(SecretKeySpec(secretKey, "HmacSHA256"))
		listOf(
			identity.connectionId.toString(),
			identity.url,
			identity.username,
		).forEach { value ->
			val bytes = value.toByteArray(Charsets.UTF_8)
			// Each field gets a 4-byte big-endian length prefix, so ("ab","c") and ("a","bc")
			// produce different MACs.
			mac.update(ByteBuffer.allocate(4).putInt(bytes.size).array())
			mac.update(bytes)
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal())
	}

	private companion object {
		val keyFileLock = Any()
	}
}
