/*
 * Comparator for bookmarks or remote connections, chosen by kind, that orders items by a timestamp
 * using Kotlin's compareValues with the operands swapped.
 */
package app.ui.screens;

import com.zenletor.data.model.Bookmark;
import com.zenletor.data.model.RemoteConnection;

import java.util.Comparator;

public final class RecencyComparator implements Comparator {
    // 0: bookmarks by last use, otherwise connections by last connection; newest first
    public final int kind;

    public RecencyComparator(int kind) {

      this.kind = kind;

    }

    @Override

    public final int compare(Object a, Object b) {

      switch (this.kind) {

        case 0:

          // Swapping b and a reverses the natural order. compareValues ranks null lowest, so items
          // with a null time sort after all dated ones.
          return kotlin.comparisons.ComparisonsKt.compareValues(((Bookmark) b).getLastUsedAt(), ((Bookmark) a).getLastUsedAt());

        default:

          return kotlin.comparisons.ComparisonsKt.compareValues(((RemoteConnection) b).getLastConnected(), ((RemoteConnection) a).getLastConnected());

      }

    }

  }
