package app.playback

/** The entries served under one playback token; [current] is the one the URI opens. */
internal class PlaybackSession(
    var current: PlaybackEntryState,
    var timestamp: Long,
    val entries: MutableList<PlaybackEntryState> = mutableListOf(current),
)
