/*
 * Bundles an output stream with a name and path.
 */
package app.cache.pending

import java.io.OutputStream

class NamedOutput(val name: String, val path: String, val output: OutputStream)
