package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import com.zenletor.R

/** The fixed labels of the dialogs' buttons and text fields. */
object ButtonStyle {
    @JvmField val textFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.label_name)) }
    @JvmField val renameFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.label_new_name)) }
    @JvmField val confirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_rename)) }
    @JvmField val renameLabel: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
    @JvmField val createLabel: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
    @JvmField val deleteLabel: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
    @JvmField val connectLabel: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
    @JvmField val connect: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }
    @JvmField val keyLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_close)) }
    @JvmField val publicKeyPrimaryButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_copy)) }
    @JvmField val publicKeySecondaryButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_share)) }
}

/** A text field's supporting text: the message of a string resource (kind tells the caller). */
class LabelLambda(private val resId: Int, private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(stringResource(resId))
    }
}

/** The public key, in a monospaced face so it can be read and compared. */
class PublicKeyText(private val publicKey: String, private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(publicKey, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace)
    }
}

/** The long-click action of the semantics: runs the action and reports it handled. */
class LongClickHandler(private val kind: Int, private val action: () -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}

/** The title and the close button of the archive report. */
object ArchiveReportDialogSingletons {
    @JvmField val title: @Composable () -> Unit = { Text(stringResource(R.string.archive_report_title)) }
    @JvmField val confirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) }
}

/** The label of the connection editor's protocol field. */
object EmptyValues {
    @JvmField val label: @Composable () -> Unit = { Text(stringResource(R.string.connection_protocol)) }
}

/** The zip name field's label and the archive name dialog's cancel button. */
object ArchiveNameContent {
    @JvmField val nameLabel: @Composable () -> Unit = { Text(stringResource(R.string.archive_name_label)) }
    @JvmField val nameLambda: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
}
