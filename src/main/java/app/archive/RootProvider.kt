package app.archive

import com.zenletor.data.model.FileItem

/** Makes the folder an extraction writes into; called once, when the first entry arrives. */
fun interface RootProvider {
    suspend operator fun invoke(): FileItem
}
