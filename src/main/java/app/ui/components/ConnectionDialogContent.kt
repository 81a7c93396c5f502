/*
 * Renders the body of a connection-editing dialog: calling this object with a Composer lays out a
 * vertically scrolling column of form fields bound to the MutableState values given to the
 * constructor. Each field reads its state's current value and writes edits back through a listener
 * remembered in the composition, so input flows into those shared states and the next composition
 * shows it. The protocol state decides which optional blocks appear: an FTP warning, a WebDAV
 * secure switch, SFTP host-key and key-file controls with a connection test, or SMB share and
 * domain fields. Host and port validation errors come from labelIds and show as supporting text
 * under their fields. Groups and nodes opened on the composer are closed in the reverse order of
 * opening, which the composition's slot table depends on.
 */
package app.ui.components

import android.content.Context
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.Dp
import app.compat.AppHelpers
import app.compose.LayoutOutlines
import app.ui.text.BrowseError
import com.zenletor.data.model.ConnectionProtocol
import kotlinx.coroutines.CoroutineScope
import sftp.RemoteAction

/**
 * Implements (Composer, Int) -> Unit, so an instance can be passed wherever a composable lambda
 * body is expected; the constructor parameters are the form states it reads and writes, plus the
 * coroutine scope and Android context that only the connection test action uses.
 */
class ConnectionDialogContent(
    val labelIds: ConnectionFormValidation,
    val viewModel: CoroutineScope,
    val context: Context,
    val name: MutableState<String>,
    val protocol: MutableState<ConnectionProtocol>,
    val port: MutableState<String>,
    val secure: MutableState<Boolean>,
    val host: MutableState<String>,
    val username: MutableState<String>,
    val password: MutableState<String>,
    val keyPath: MutableState<String>,
    val busy: MutableState<Boolean>,
    val testResult: MutableState<BrowseError?>,
    val passphrase: MutableState<String>,
    val timeout: MutableState<String>,
    val shareName: MutableState<String>,
    val domain: MutableState<String>,
    val remotePath: MutableState<String>,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer reports that it may skip, the
        // previously emitted content is kept and nothing below runs; otherwise the whole form is
        // emitted again.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is opened only when a trace is active, and the matching traceEventEnd at the
            // bottom checks the same condition, so start and end stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -889034776,
                    changed, -1, "com.zenletor.ui.components.ConnectionDialog.<anonymous> (Dialogs.kt:239)"
                )
            }
            val modifierCompanion = Modifier.Companion
            // The scroll state is remembered with an initial offset of 0, so the scroll position
            // survives recomposition and the column can scroll when its fields are taller than the
            // space it is given.
            val scrollModifier = ScrollKt.`verticalScroll$default`(
                modifierCompanion,
                ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null
            )
            val arrangement = Arrangement
            val top = arrangement.Top
            val alignmentCompanion = Alignment.Companion
            // Children of this column stack top to bottom and align to the start edge.
            val columnPolicy = ColumnKt.columnMeasurePolicy(top, alignmentCompanion.Start, composer, 0)
            val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = ComposedModifierKt.materializeModifier(composer, scrollModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val columnConstructor = nodeCompanion.Constructor
            // A composition that is not backed by a UI applier cannot build layout nodes, so that
            // case is reported before any node is started.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created; on later passes the existing node
            // is reused. The matching endNode is the last composer call before the trace end.
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater.constructor_impl(composer)
            val columnSetKeyHash = LayoutOutlines.setPolicyAndLocals(
                nodeCompanion, columnUpdater, columnPolicy, columnUpdater, columnLocals
            )
            // The composite key hash is written to the node only when it is new or differs from
            // the remembered one, so unchanged recompositions skip that update.
            if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
                LayoutOutlines.updateKeyHash(columnKeyHash, columnUpdater, columnKeyHash, columnSetKeyHash)
            }
            // Applies the materialized modifier, including the vertical scroll, to the column
            // node.
            Updater.set_impl_2(columnUpdater, columnModifier, nodeCompanion.SetModifier)

            // Connection name
            val nameValue = name.value
            val nameModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
            // Wrapping each remember in its own replace group keeps its slot at a stable position,
            // so a conditional section above or below cannot shift which remembered value is read
            // here.
            composer.startReplaceGroup(-1277186324)
            var nameListener = composer.rememberedValue()
            val composerCompanion = Composer.Companion
            // Composer.Empty means nothing is stored yet; the listener is built once and then
            // reused, so the text field receives the same callback instance on every
            // recomposition.
            if (nameListener == composerCompanion.Empty) {
                nameListener = TextChangeListener(name, 3)
                composer.updateRememberedValue(nameListener)
            }
            composer.endReplaceGroup()
            // The name field has no validation: its supporting text is null and its error flag is
            // false.
            OutlinedTextFieldKt.OutlinedTextField(
                nameValue, nameListener as (String) -> Unit, nameModifier, false, false, null,
                ConnectionStyle.nameLabel, null, null, null, null, null, null, false, null, null, null, true,
                0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464
            )
            val spacing = 8f
            com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)

            // Protocol
            val protocolValue = protocol.value
            composer.startReplaceGroup(-1277175602)
            var protocolListener = composer.rememberedValue()
            if (protocolListener == composerCompanion.Empty) {
                // The protocol callback is built from the protocol, port and secure states
                // together, not only protocol, and like the text listeners it is created once and
                // reused.
                protocolListener = RemoteAction(protocol, port, secure, 2)
                composer.updateRememberedValue(protocolListener)
            }
            composer.endReplaceGroup()
            ProtocolSelector(protocolValue, protocolListener as (ConnectionProtocol) -> Unit, composer, 48)
            com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)

            // Host
            val hostValue = host.value
            // A null hostErrorRes means no host error; a non-null value turns the field's error
            // flag on and is converted to Int for ErrorResourceText, which becomes the supporting
            // text.
            val hostError = labelIds.hostErrorRes
            val hostIsError = hostError != null
            // The supporting-text lambda is remembered only in the error case; the surrounding
            // replace group keeps the slot layout consistent whether or not an error is present.
            composer.startReplaceGroup(-1277156763)
            val hostSupportingText: ComposableLambda? = if (hostError == null) {
                null
            } else {
                ComposableLambdaKt.rememberComposableLambda(
                    -869520894, true, ErrorResourceText(hostError.toInt(), 1), composer, 54
                )
            }
            composer.endReplaceGroup()
            val hostModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
            composer.startReplaceGroup(-1277163892)
            var hostListener = composer.rememberedValue()
            if (hostListener == composerCompanion.Empty) {
                hostListener = TextChangeListener(host, 6)
                composer.updateRememberedValue(hostListener)
            }
            composer.endReplaceGroup()
            OutlinedTextFieldKt.OutlinedTextField(
                hostValue, hostListener as (String) -> Unit, hostModifier, false, false, null,
                ConnectionStyle.hostLabel, null, null, null, null, null, hostSupportingText, hostIsError, null,
                null, null, true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8245176
            )

            // FTP warning
            composer.startReplaceGroup(-1277149003)
            // Shown only for FTP: a 4f gap call, then a warning string in the theme's error colour
            // and bodySmall style.
            if (protocol.value == ConnectionProtocol.FTP) {
                com.jcraft.jsch.i_2.n(4f, modifierCompanion, composer, 6)
                val ftpWarning = StringResources_androidKt.stringResource(2131427452, composer, 0)
                val theme = MaterialTheme
                val stable = MaterialTheme.`$stable`
                val bodySmall = theme.getTypography(composer, stable).bodySmall
                TextKt.Text__4IGK_g(
                    ftpWarning, null, theme.getColorScheme(composer, stable).getError_0d7_KjU(), 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 0, 0, 65530
                )
            }
            composer.endReplaceGroup()

            // WebDAV secure switch
            composer.startReplaceGroup(-1277135729)
            // Shown only for WebDAV: a full-width row holding a text column on the left and the
            // secure switch on the right.
            if (protocol.value == ConnectionProtocol.WEBDAV) {
                com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)
                val rowModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
                val centerVertically = alignmentCompanion.CenterVertically
                // The row centres its children vertically, so the switch lines up with the middle
                // of the two-line text block.
                val rowPolicy = RowKt.rowMeasurePolicy(arrangement.Start, centerVertically, composer, 48)
                val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
                val rowConstructor = nodeCompanion.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowConstructor)
                } else {
                    composer.useNode()
                }
                val rowUpdater = Updater.constructor_impl(composer)
                val rowSetKeyHash = LayoutOutlines.setPolicyAndLocals(
                    nodeCompanion, rowUpdater, rowPolicy, rowUpdater, rowLocals
                )
                if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
                    LayoutOutlines.updateKeyHash(rowKeyHash, rowUpdater, rowKeyHash, rowSetKeyHash)
                }
                Updater.set_impl_2(rowUpdater, rowMaterialized, nodeCompanion.SetModifier)
                // Weight 1.0 gives the text column all row width left after the switch is
                // measured, which keeps the switch at the end edge.
                val textColumnModifier = RowScope.`weight$default`(
                    RowScopeInstance.INSTANCE, modifierCompanion, 1.0f, false, 2, null
                )
                val textColumnPolicy = ColumnKt.columnMeasurePolicy(
                    arrangement.Top, alignmentCompanion.Start, composer, 0
                )
                val textColumnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val textColumnLocals = composer.currentCompositionLocalMap
                val textColumnMaterialized = ComposedModifierKt.materializeModifier(composer, textColumnModifier)
                val textColumnConstructor = nodeCompanion.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(textColumnConstructor)
                } else {
                    composer.useNode()
                }
                val textColumnUpdater = Updater.constructor_impl(composer)
                val textColumnSetKeyHash = LayoutOutlines.setPolicyAndLocals(
                    nodeCompanion, textColumnUpdater, textColumnPolicy, textColumnUpdater, textColumnLocals
                )
                // Same key-hash check as for the outer column, applied to the nested text column
                // node.
                if (textColumnUpdater.inserting || textColumnUpdater.rememberedValue() != textColumnKeyHash) {
                    LayoutOutlines.updateKeyHash(
                        textColumnKeyHash, textColumnUpdater, textColumnKeyHash, textColumnSetKeyHash
                    )
                }
                Updater.set_impl_2(textColumnUpdater, textColumnMaterialized, nodeCompanion.SetModifier)
                val secureTitle = StringResources_androidKt.stringResource(2131427475, composer, 0)
                TextKt.Text__4IGK_g(
                    secureTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                // The description string resource is chosen by secure.value, so it changes as soon
                // as the switch is toggled.
                val secureDescription = StringResources_androidKt.stringResource(
                    if (secure.value) 2131427477 else 2131427478, composer, 0
                )
                val theme = MaterialTheme
                val stable = MaterialTheme.`$stable`
                val bodySmall = theme.getTypography(composer, stable).bodySmall
                val descriptionColor: Long
                // When secure is true the description uses onSurfaceVariant; when false it uses
                // the error colour. Each branch opens its own replace group with a distinct key
                // because both read theme values from the composition.
                if (secure.value) {
                    composer.startReplaceGroup(-100020851)
                    descriptionColor = theme.getColorScheme(composer, stable).getOnSurfaceVariant_0d7_KjU()
                } else {
                    composer.startReplaceGroup(-100019326)
                    descriptionColor = theme.getColorScheme(composer, stable).getError_0d7_KjU()
                }
                composer.endReplaceGroup()
                TextKt.Text__4IGK_g(
                    secureDescription, null, descriptionColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, bodySmall, composer, 0, 0, 65530
                )
                // Closes the text column node; it must come before the switch is emitted so the
                // switch becomes a sibling in the row rather than a child of the column.
                composer.endNode()
                val secureChecked = secure.value
                composer.startReplaceGroup(-1476555059)
                var secureListener = composer.rememberedValue()
                if (secureListener == composerCompanion.Empty) {
                    // The same listener class used for the text fields is reused here for the
                    // Boolean switch state, again created once and remembered.
                    secureListener = TextChangeListener(secure, 7)
                    composer.updateRememberedValue(secureListener)
                }
                composer.endReplaceGroup()
                SwitchKt.Switch(
                    secureChecked, secureListener as (Boolean) -> Unit, null, null, false, null, null,
                    composer, 48, 124
                )
                // Closes the row node opened for the WebDAV block.
                composer.endNode()
            }
            composer.endReplaceGroup()
            // Dp.constructor_impl(8f) yields 8 dp, so this spacer adds an 8 dp gap before the port
            // field whatever the protocol is.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(modifierCompanion, Dp.constructor_impl(spacing)), composer, 6)

            // Port
            val portValue = port.value
            // Port errors follow the host pattern: null means valid, non-null sets the error flag
            // and builds supporting text from the resource value.
            val portError = labelIds.portErrorRes
            val portIsError = portError != null
            composer.startReplaceGroup(-1277089083)
            val portSupportingText: ComposableLambda? = if (portError == null) {
                null
            } else {
                ComposableLambdaKt.rememberComposableLambda(
                    -355312327, true, ErrorResourceText(portError.toInt(), 2), composer, 54
                )
            }
            composer.endReplaceGroup()
            val portModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
            composer.startReplaceGroup(-1277096212)
            var portListener = composer.rememberedValue()
            if (portListener == composerCompanion.Empty) {
                portListener = TextChangeListener(port, 8)
                composer.updateRememberedValue(portListener)
            }
            composer.endReplaceGroup()
            OutlinedTextFieldKt.OutlinedTextField(
                portValue, portListener as (String) -> Unit, portModifier, false, false, null,
                ConnectionStyle.portLabel, null, null, null, null, null, portSupportingText, portIsError, null,
                null, null, true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8245176
            )
            // Another fixed 8 dp gap, placed after the port field and before the optional SFTP
            // host-keys block.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(modifierCompanion, Dp.constructor_impl(spacing)), composer, 6)

            // SFTP host keys
            composer.startReplaceGroup(-1277079641)
            val sftp = ConnectionProtocol.SFTP
            // Shown only for SFTP: a host-keys button given the current host text and the port
            // text after it passes through L1.s.h0, then an 8 dp spacer.
            if (protocol.value == sftp) {
                AppHelpers.SftpHostKeysButton(host.value, L1.s.h0(port.value), composer, 0)
                SpacerKt.Spacer(
                    SizeKt.height_3ABfNKs(modifierCompanion, Dp.constructor_impl(spacing)), composer, 6
                )
            }
            composer.endReplaceGroup()

            // Username
            val usernameValue = username.value
            // The username field has no validation, so like the name field its supporting text is
            // null and its error flag is false.
            val usernameModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
            composer.startReplaceGroup(-1277069872)
            var usernameListener = composer.rememberedValue()
            if (usernameListener == composerCompanion.Empty) {
                usernameListener = TextChangeListener(username, 9)
                composer.updateRememberedValue(usernameListener)
            }
            composer.endReplaceGroup()
            OutlinedTextFieldKt.OutlinedTextField(
                usernameValue, usernameListener as (String) -> Unit, usernameModifier, false, false, null,
                ConnectionStyle.usernameLabel, null, null, null, null, null, null, false, null, null, null, true,
                0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464
            )
            com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)

            // Password
            val passwordValue = password.value
            // Masks the typed password in the field; the text held in password.value is not
            // altered by this transformation.
            val visualTransformation = PasswordVisualTransformation()
            val passwordModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
            composer.startReplaceGroup(-1277057584)
            var passwordListener = composer.rememberedValue()
            if (passwordListener == composerCompanion.Empty) {
                passwordListener = TextChangeListener(password, 10)
                composer.updateRememberedValue(passwordListener)
            }
            composer.endReplaceGroup()
            OutlinedTextFieldKt.OutlinedTextField(
                passwordValue, passwordListener as (String) -> Unit, passwordModifier, false, false, null,
                ConnectionStyle.passwordLabel, null, null, null, null, null, null, false, visualTransformation,
                null, null, true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8241080
            )

            // SFTP key file and connection test
            composer.startReplaceGroup(-1277044083)
            // Shown only for SFTP: a key path field, a connection test button, and the test result
            // text when one exists.
            if (protocol.value == sftp) {
                com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)
                val keyPathValue = keyPath.value
                val keyPathModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
                composer.startReplaceGroup(-1277040330)
                var keyPathListener = composer.rememberedValue()
                if (keyPathListener == composerCompanion.Empty) {
                    keyPathListener = TextChangeListener(keyPath, 1)
                    composer.updateRememberedValue(keyPathListener)
                }
                composer.endReplaceGroup()
                OutlinedTextFieldKt.OutlinedTextField(
                    keyPathValue, keyPathListener as (String) -> Unit, keyPathModifier, false, false, null,
                    ConnectionStyle.keyPathLabel, null, null, null, null, null, null, false, null, null, null,
                    true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464
                )
                SpacerKt.Spacer(
                    SizeKt.height_3ABfNKs(modifierCompanion, Dp.constructor_impl(spacing)), composer, 6
                )
                composer.startReplaceGroup(-1277025978)
                // changedInstance compares by identity, so the test action is rebuilt when a
                // different scope or context object arrives, or on first composition. The other
                // arguments are MutableState holders, so the action can read their contents when
                // it runs rather than values fixed when it was created.
                val inputsChanged = composer.changedInstance(viewModel) or composer.changedInstance(context)
                var testAction = composer.rememberedValue()
                if (inputsChanged || testAction == composerCompanion.Empty) {
                    testAction = TestConnectionAction(
                        viewModel, busy, testResult, context, host, port, name, username, password, keyPath, passphrase, timeout
                    )
                    composer.updateRememberedValue(testAction)
                }
                composer.endReplaceGroup()
                // The button is enabled only while busy is false, and its content lambda receives
                // the busy state so the label can reflect an in-progress test.
                ButtonKt.OutlinedButton(
                    testAction as () -> Unit, null, !busy.value, null, null, null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(587522092, true, TestButtonContent(busy), composer, 54),
                    composer, 805306368, 506
                )
                // Result text appears under the button only when testResult is non-null;
                // AppHelpers.asString turns the stored BrowseError into display text.
                val result = testResult.value
                if (result != null) {
                    com.jcraft.jsch.i_2.n(4f, modifierCompanion, composer, 6)
                    TextKt.Text__4IGK_g(
                        AppHelpers.asString(result, composer), null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            composer.endReplaceGroup()

            // SMB share and domain
            composer.startReplaceGroup(-1276928712)
            // Shown only for SMB: a share name field followed by a domain field.
            if (protocol.value == ConnectionProtocol.SMB) {
                com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)
                val shareNameValue = shareName.value
                val shareNameModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
                composer.startReplaceGroup(-1276922767)
                var shareNameListener = composer.rememberedValue()
                if (shareNameListener == composerCompanion.Empty) {
                    shareNameListener = TextChangeListener(shareName, 2)
                    composer.updateRememberedValue(shareNameListener)
                }
                composer.endReplaceGroup()
                // Unlike the other fields, the share name always has supporting text, built from
                // labelIds through ShareNameSupportingText, while its error flag stays false.
                OutlinedTextFieldKt.OutlinedTextField(
                    shareNameValue, shareNameListener as (String) -> Unit, shareNameModifier, false, false, null,
                    ConnectionStyle.shareNameLabel, null, null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(
                        -589106954, true, ShareNameSupportingText(labelIds), composer, 54
                    ),
                    false, null, null, null, true, 0, 0, null, null, null, composer, 1573296, 12583296, 0, 8245176
                )
                com.jcraft.jsch.i_2.n(spacing, modifierCompanion, composer, 6)
                val domainValue = domain.value
                val domainModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
                composer.startReplaceGroup(-1276897074)
                var domainListener = composer.rememberedValue()
                if (domainListener == composerCompanion.Empty) {
                    domainListener = TextChangeListener(domain, 4)
                    composer.updateRememberedValue(domainListener)
                }
                composer.endReplaceGroup()
                // The domain field has no supporting text and no error state, and like the other
                // text fields it stretches to the full width.
                OutlinedTextFieldKt.OutlinedTextField(
                    domainValue, domainListener as (String) -> Unit, domainModifier, false, false, null,
                    ConnectionStyle.domainLabel, null, null, null, null, null, null, false, null, null, null,
                    true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464
                )
            }
            composer.endReplaceGroup()
            // An 8 dp gap emitted for every protocol, separating whatever optional block came last
            // from the remote path field.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(modifierCompanion, Dp.constructor_impl(spacing)), composer, 6)

            // Remote path
            val remotePathValue = remotePath.value
            val remotePathModifier = SizeKt.`fillMaxWidth$default`(modifierCompanion, 0.0f, 1, null)
            composer.startReplaceGroup(-1276883758)
            var remotePathListener = composer.rememberedValue()
            if (remotePathListener == composerCompanion.Empty) {
                remotePathListener = TextChangeListener(remotePath, 5)
                composer.updateRememberedValue(remotePathListener)
            }
            composer.endReplaceGroup()
            // The remote path field is always shown, as the last field of the form for every
            // protocol.
            OutlinedTextFieldKt.OutlinedTextField(
                remotePathValue, remotePathListener as (String) -> Unit, remotePathModifier, false, false, null,
                ConnectionStyle.remotePathLabel, null, null, null, null, null, null, false, null, null, null,
                true, 0, 0, null, null, null, composer, 1573296, 12582912, 0, 8257464
            )
            // Closes the scrolling column node; the WebDAV row and its text column must already be
            // closed by this point for the node tree to balance.
            composer.endNode()
            // Ends the trace event opened at the top, under the same tracing check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
