package app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.zenletor.data.model.FileItem
import app.compat.AppHelpers
import app.compat.CompatHelpers
import app.helpers.AppUtils
import kotlinx.coroutines.CoroutineScope

internal class FileSnackbarCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val item: FileItem,
    private val context: Context,
    private val defaultMessage: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = AppUtils.getElement(CompatHelpers.singletonListOf<FileItem?>(item))
        // defaultMessage is used when no element comes back or when resolveUiText yields null.
        val item2: String = if (item != null) {
            val resources = context.resources
            AppHelpers.resolveUiText(item, resources) ?: defaultMessage
        } else {
            defaultMessage
        }

        // showSnackbar suspends until the snackbar is dismissed or its action is taken.
        snackbarHostState.showSnackbar(item2)
    }
}
