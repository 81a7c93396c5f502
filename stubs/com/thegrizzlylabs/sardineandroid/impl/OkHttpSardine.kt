/*
 * Stand-in for sardine-android's OkHttpSardine (sardine-android is not served by Maven Central): a
 * small WebDAV client over OkHttp with only the calls this app makes (PROPFIND, MKCOL, MOVE, COPY,
 * DELETE, PUT, GET). Written for this project from its callers. Authentication is the OkHttpClient's
 * (its Authenticator answers 401 replies). Every failed request throws an IOException with the code.
 */
package com.thegrizzlylabs.sardineandroid.impl

import com.thegrizzlylabs.sardineandroid.DavResource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.w3c.dom.Element
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Unlike sardine-android's OkHttpSardine, which implements the Sardine interface and also has a
 * no-argument constructor and setCredentials, this stub implements no interface and offers only
 * this constructor, so any credentials must already be set up on the OkHttpClient passed in.
 */
class OkHttpSardine(private val client: OkHttpClient) {

    /** The resource itself first, then its children (PROPFIND with Depth 1). */
    fun list(url: String): List<DavResource> {
        val body = PROPFIND_BODY.toRequestBody("application/xml; charset=utf-8".toMediaType())
        val request = Request.Builder().url(url).header("Depth", "1").method("PROPFIND", body).build()
        return client.newCall(request).execute().use { response ->
            check(response, "PROPFIND", url)
            parseMultistatus(response.body!!.byteStream())
        }
    }

    fun exists(url: String): Boolean {
        val request = Request.Builder().url(url).header("Depth", "0")
            .method("PROPFIND", PROPFIND_BODY.toRequestBody("application/xml; charset=utf-8".toMediaType())).build()
        return client.newCall(request).execute().use { response ->
            if (response.code == 404) false else { check(response, "PROPFIND", url); true }
        }
    }

    fun delete(url: String) = execute(Request.Builder().url(url).delete().build())

    fun createDirectory(url: String) = execute(Request.Builder().url(url).method("MKCOL", null).build())

    fun move(sourceUrl: String, destinationUrl: String) =
        execute(Request.Builder().url(sourceUrl).header("Destination", destinationUrl).header("Overwrite", "T").method("MOVE", null).build())

    fun copy(sourceUrl: String, destinationUrl: String) =
        execute(Request.Builder().url(sourceUrl).header("Destination", destinationUrl).header("Overwrite", "T").method("COPY", null).build())

    /** The caller closes the stream, which releases the connection. */
    fun get(url: String): InputStream {
        val response = client.newCall(Request.Builder().url(url).get().build()).execute()
        try {
            check(response, "GET", url)
        } catch (e: IOException) {
            response.close()
            throw e
        }
        return response.body!!.byteStream()
    }

    fun put(url: String, data: ByteArray) = put(url, data, "application/octet-stream")

    fun put(url: String, data: ByteArray, contentType: String) =
        execute(Request.Builder().url(url).put(data.toRequestBody(contentType.toMediaType())).build())

    private fun execute(request: Request) {
        client.newCall(request).execute().use { check(it, request.method, request.url.toString()) }
    }

    private fun check(response: Response, method: String, url: String) {
        if (!response.isSuccessful) throw IOException("$method $url failed: HTTP ${response.code}")
    }

    private fun parseMultistatus(input: InputStream): List<DavResource> {
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val document = factory.newDocumentBuilder().parse(input)
        val responses = document.getElementsByTagNameNS(DAV, "response")
        return (0 until responses.length).map { index ->
            val element = responses.item(index) as Element
            val href = text(element, "href")!!.trim()
            val isDirectory = element.getElementsByTagNameNS(DAV, "collection").length > 0
            val length = text(element, "getcontentlength")?.trim()?.toLongOrNull() ?: -1L
            val modified = text(element, "getlastmodified")?.let { value ->
                runCatching { SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(value.trim()) }.getOrNull()
            }
            DavResource(URI.create(URI.create(href).rawPath ?: href), isDirectory, length, modified)
        }
    }

    private fun text(element: Element, name: String): String? {
        val nodes = element.getElementsByTagNameNS(DAV, name)
        return if (nodes.length == 0) null else nodes.item(0).textContent
    }

    private companion object {
        const val DAV = "DAV:"
        const val PROPFIND_BODY = """<?xml version="1.0" encoding="utf-8"?><propfind xmlns="DAV:"><prop>""" +
            "<resourcetype/><getcontentlength/><getlastmodified/></prop></propfind>"
    }
}
