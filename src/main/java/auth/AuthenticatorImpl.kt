/*
 * OkHttp calls authenticate after an authentication challenge; it retries the request once with
 * Basic credentials from the client's current connection.
 */
package auth

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import webdav2.WebDavClient

/** Answers a 401 with Basic credentials of the client's connection, once per request. */
class AuthenticatorImpl(private val client: WebDavClient) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A request that already carried an Authorization header has failed with it, and returning
        // null tells OkHttp to give up instead of retrying in a loop.
        if (response.request.header("Authorization") != null) return null
        val connection = client.connection
        return response.request.newBuilder()
            .header("Authorization", Credentials.basic(connection.username, connection.password))
            .build()
    }
}
