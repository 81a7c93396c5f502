package scroll

import app.browse.ScrollPosition
import app.browse.SessionKey

/**
 * Scroll positions of the directories left, keyed by session and path, and the position the next
 * listing starts at.
 */
class ScrollPositions {
    val positions: MutableMap<SessionKey, ScrollPosition> = LinkedHashMap()
    var current: ScrollPosition = ScrollPosition.ZERO

    /**
     * Going back up to a directory seen before returns to where it was left; a directory entered
     * anew starts at the top.
     */
    fun restore(sessionId: String?, path: String, goingUp: Boolean) {
        current = if (goingUp) positions[SessionKey(sessionId, path)] ?: ScrollPosition.ZERO else ScrollPosition.ZERO
    }
}
