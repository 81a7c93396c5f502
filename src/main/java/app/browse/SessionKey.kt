/*
 * Identifies a browsing location by optional session id and path; printed as Key.
 */
package app.browse

data class SessionKey(val sessionId: String?, val path: String) {
    override fun toString(): String = "Key(sessionId=$sessionId, path=$path)"
}
