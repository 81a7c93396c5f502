package app.playback

import java.io.Closeable

/** Audio and video go to the media playback service, every other file to the file serving one. */
enum class PlaybackKind { MEDIA, DATA }

typealias PlaybackMediaSessionKind = PlaybackKind

/** onOpen answers whether the entry may still be read; onClose's answer is not used. */
typealias PlaybackCallback = () -> Boolean

/** Released when the proxy file descriptor of a playback URI is released. */
typealias PlaybackLease = Closeable
