/*
 * Stand-in for sardine-android's DavResource (sardine-android is not served by Maven Central): one
 * entry of a WebDAV PROPFIND reply, with only the members this app reads. Written for this project
 * from its callers; see OkHttpSardine beside it.
 */
package com.thegrizzlylabs.sardineandroid

import java.net.URI
import java.util.Date

class DavResource(
    /** The href of the entry as the server sent it, resolved against nothing (path and query only). */
    val href: URI,
    /** True for a collection (resourcetype holds <collection/>). */
    val isDirectory: Boolean,
    /** getcontentlength, or -1 when the server sent none (collections). */
    val contentLength: Long,
    /** getlastmodified, or null when the server sent none. */
    val modified: Date?,
) {
    /** The decoded href path, e.g. "/dav/docs/a b.txt". */
    val path: String get() = href.path

    /** The last segment of the decoded path, without a trailing slash. */
    val name: String get() = path.trimEnd('/').substringAfterLast('/')
}
