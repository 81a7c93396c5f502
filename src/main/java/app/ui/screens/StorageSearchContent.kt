/*
 * Draws a storage search screen from two state objects passed in: StorageSearchState supplies the
 * typed and submitted query, and CategoryIndexState supplies the scan status and found files. The
 * component keeps no state of its own; typing, submitting, cancelling, granting access and tapping
 * results are all sent out through the constructor callbacks. A header column holds the query row,
 * help text and one status block. Below it, a lazy list fills the remaining height and hands its
 * rows to storageSearchResults.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.browse.StorageSearchState
import androidx.compose.material.icons.Icons
import app.index.CategoryIndexState
import app.index.ScanStatus
import androidx.compose.material.icons.filled.Search
import com.zenletor.R
import com.zenletor.data.model.FileItem

class StorageSearchContent(
    private val scanState: CategoryIndexState,
    private val onItemClick: (FileItem) -> Unit,
    private val onItemLongClick: (FileItem) -> Unit,
    private val onGrantAccess: () -> Unit,
    private val formState: StorageSearchState,
    private val onCancelScan: () -> Unit,
    private val onClearQuery: () -> Unit,
    private val onQueryChange: (String) -> Unit
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The field shows formState.query directly, so text only changes once the
                    // caller updates the state through onQueryChange.
                    OutlinedTextField(
                        value = formState.query,
                        onValueChange = onQueryChange,
                        modifier = Modifier.weight(1f).testTag(
                            tag = "storage-search-query"
                        ),
                        singleLine = true,
                        label = {
                            Text(stringResource(R.string.storage_search_query_label))
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(
                            onSearch = { if (!formState.query.isBlank()) onClearQuery() }
                        )
                    )
                    IconButton(
                        onClick = onClearQuery,
                        enabled = !formState.query.isBlank(),
                        content = {
                            Icon(
                                imageVector = Icons.Filled.Search,
                                contentDescription = stringResource(R.string.search)
                            )
                        }
                    )
                }
                Text(
                    text = stringResource(R.string.storage_search_help),
                    style = MaterialTheme.typography.bodySmall
                )
                // DENIED is checked first, so the grant-access prompt replaces the results even
                // when a query has already been submitted.
                if (scanState.status == ScanStatus.DENIED) {
                    Text(
                        text = stringResource(R.string.storage_search_query_label)
                    )
                    TextButton(
                        onClick = onGrantAccess,
                        content = {
                            Text(stringResource(R.string.storage_search_grant_access))
                        }
                    )
                } else if (formState.submittedQuery.isBlank()) {
                    Text(
                        text = stringResource(R.string.storage_search_prompt)
                    )
                } else {
                    Text(
                        text = stringResource(R.string.storage_search_results_for, formState.submittedQuery),
                        style = MaterialTheme.typography.titleSmall
                    )
                    // The file count is passed twice: once to choose the plural form and once as
                    // the format argument. For example, 1 file picks the singular form and 3 files
                    // picks the plural with "3" filled in.
                    Text(
                        text = pluralStringResource(R.plurals.storage_search_files_found, scanState.files.size, scanState.files.size)
                    )
                    // Each ScanStatus carries its own string resource, so the status line follows
                    // whatever value the scan state holds.
                    Text(
                        text = stringResource(scanState.status.labelRes),
                        style = MaterialTheme.typography.bodySmall
                    )
                    // While scanning, a progress bar and a cancel button are shown, and the
                    // empty-results notice is held back because more files may still arrive.
                    if (scanState.status == ScanStatus.SCANNING) {
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth()
                        )
                        TextButton(
                            onClick = onCancelScan,
                            content = {
                                Text(stringResource(R.string.cancel))
                            }
                        )
                    } else {
                        // The no-files message appears only when the scan is COMPLETE and the list
                        // is empty. Any other status shows just its label.
                        if (scanState.status == ScanStatus.COMPLETE) {
                            if (scanState.files.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.storage_search_no_files)
                                )
                            }
                        }
                    }
                }
            }
            LazyColumn(
                modifier = Modifier.weight(1f).testTag(
                    tag = "storage-search-results"
                ),
                content = remember(scanState, onItemClick, onItemLongClick) {
                    // The arguments go in the order scan state, long-click handler, click handler.
                    fun LazyListScope.() { storageSearchResults(scanState, onItemLongClick, onItemClick) }
                }
            )
        }
    }
}
