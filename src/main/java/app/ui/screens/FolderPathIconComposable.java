/*
 * Composable lambda that draws the filled FolderOpen icon with a description built from the
 * storage_search_open_folder_cd string and the captured file's path. Unlike the singleton icon
 * lambdas, each instance closes over one FileItem, so each file gets its own label.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderOpenKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;
import com.zenletor.data.model.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FolderPathIconComposable implements Function2 {
        /**
         * Must be non-null, because its path is read on every run that is not skipped.
         */
        public final FileItem $file;

        public FolderPathIconComposable(FileItem $file) {
          this.$file = $file;
        }

        @Override

        public final Object invoke(Object $composer, Object $changed) {

          Composer composer = (Composer) $composer;

          int $changed2 = ((Number) $changed).intValue();

          // Only $changed and the composer decide whether to skip. The captured $file is not
          // compared, so a new label depends on the caller signalling a change.
          if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventStart(1482239103, $changed2, -1, "com.zenletor.ui.screens.StorageSearchContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StorageSearchScreen.kt:235)");

            }



            // The path is the single entry in the format-argument array. The string is resolved
            // during composition, so the label follows the current resources.
            ScreenCompose.Icon(FolderOpenKt.getFolderOpen(Icons.Filled.INSTANCE),

                    StringResources_androidKt.stringResource(R.string.storage_search_open_folder_cd, new Object[]{this.$file.getPath()}, composer, 0), (androidx.compose.ui.Modifier) null, 0L, composer, 0, 12);

            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventEnd();

            }

          } else {

            // Skipping still closes the group so composer state stays consistent.
            composer.skipToGroupEnd();

          }

          return Unit.INSTANCE;

        }

      }
