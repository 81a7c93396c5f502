package app.playback

import android.util.Base64
import webdav2.PlaybackSource
import java.security.SecureRandom

/**
 * Tracks playback sessions keyed by token. All session state is guarded by lock, and sources are
 * only closed after the lock is released.
 */
class PlaybackCache
{
  private val clock: () -> Long = { System.currentTimeMillis() }

  private val lock = Any()
  private val rand = SecureRandom()

  // Idle time after which a session without open entries is dropped.
  private val expiryMillis = 600000L

  private val sessions = LinkedHashMap<String, PlaybackSession>()

  fun putEntry(entry: PlaybackEntry, token: String?) : String
  {
    require(entry.size >= 0L) {"Playback size must not be negative"}
    val stale = ArrayList<PlaybackSource>()
    val result = synchronized(lock) {
      // A null token gets a fresh random token not yet in use. A supplied token that is unknown
      // starts a new session under that same token.
      var token = token ?: generateSequence{randomToken()}.first{it !in sessions}
      var session = sessions[token]
      if (session == null) {
        session = PlaybackSession(PlaybackEntryState(entry), clock())
        sessions[token] = session
      } else if (session.current.entry == entry) {
        // The same entry was supplied again: only refresh the session.
        session.timestamp = clock()
      } else {
        // A different entry becomes the current one; the former current entry is dropped unless it is still open.
        val old = session.current
        val fresh = PlaybackEntryState(entry)
        session.current = fresh
        session.entries.add(fresh)
        session.timestamp = clock()
        // The old state is dropped only when no reader holds it open. Its source is queued for
        // closing only if no remaining entry shares it.
        if (old.count == 0) removeEntry(old, session, stale)
      }
      token
    }
    closeAll(stale)
    return result
  }

  fun releaseEntry(entry: PlaybackEntry, token: String)
  {
    val stale = ArrayList<PlaybackSource>()
    synchronized(lock) {
      val session = sessions[token] ?: return // unknown or already-removed session
      // Entries are matched by reference.
      val matchingEntries = session.entries.filter{it.entry === entry}
      matchingEntries.forEach{removeEntry(it, session, stale)}
      if (session.entries.isEmpty()) sessions.remove(token)
      else if (session.current !in session.entries) session.current = session.entries.first()
    }
    closeAll(stale)
  }

  /**
   * Opens the current entry of the session under token for one reader, or null for a token that
   * was never handed out (a forged URI) or whose session is gone.
   */
  fun open(token: String) : PlaybackHandle?
  {
    synchronized(lock) {
      val session = sessions[token] ?: return null
      val state = session.current
      state.count++
      session.timestamp = clock()
      return PlaybackHandle(state.entry, { synchronized(lock) { !state.removed } }) {
        synchronized(lock) {
          state.count--
          session.timestamp = clock()
        }
        true
      }
    }
  }

  /** The current entry of the session under token, for the provider's metadata. */
  fun current(token: String) : PlaybackEntry? = synchronized(lock) { sessions[token]?.current?.entry }

  // Sources of dropped entries are appended to sources for the caller to close. Returns null when
  // the token is unknown or the session was dropped.
  internal fun expireSession(token: String, sources: ArrayList<PlaybackSource>) : PlaybackSession?
  {
    // A session is dropped once none of its entries is open and it has been idle for the expiry time.
    val session = sessions[token] ?: return null
    val age = clock() - session.timestamp
    // A timestamp ahead of the clock gives a negative age, so the session is kept. With 600000 ms,
    // an unused session goes after 10 minutes.
    if (session.entries.sumOf{it.count} == 0 && age >= expiryMillis && age >= 0L) {
      sessions.remove(token)
      // Iterates over a copy because removeEntry shrinks session.entries.
      for (entry in session.entries.toList())
        removeEntry(entry, session, sources)
      return null
    }
    return session
  }

  private fun randomToken() : String
  {
    // 16 random bytes encode to 22 URL-safe characters with no padding.
    val bytes = ByteArray(16)
    rand.nextBytes(bytes)
    return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
  }

  private fun removeEntry(entry: PlaybackEntryState, session: PlaybackSession, sources: ArrayList<PlaybackSource>)
  {
    // Holders still referencing this state can see it was removed.
    entry.removed = true
    session.entries.remove(entry)
    // Queue the source for closing only when no other entry of this session still uses it.
    val source = entry.entry.source
    if (session.entries.none{it.entry.source === source}) sources.add(source)
  }

  private fun closeAll(sources: ArrayList<PlaybackSource>)
  {
    // Sources are closed outside the lock; a failing close does not stop the others.
    sources.forEach{runCatching{it.close()}}
  }
}
