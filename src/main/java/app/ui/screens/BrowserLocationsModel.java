/*
 * Holds three final references: remote connections, bookmarks and storage volumes. Two instances
 * are equal only when all three parts are equal. Equality, hashing and the text form each read the
 * fields in the same order.
 */
package app.ui.screens;

import com.zenletor.data.model.Bookmark;
import com.zenletor.data.model.RemoteConnection;

import java.util.List;

public final class BrowserLocationsModel {

    public final List<RemoteConnection> connections;

    public final List<Bookmark> bookmarks;

    public final Object storageVolumes;

    /**
     * All three arguments must be non-null, because equals, hashCode and toString dereference each
     * field without a null check.
     */
    public BrowserLocationsModel(List<RemoteConnection> connections, List<Bookmark> bookmarks, List storageVolumes) {
      this.connections = connections;
      this.bookmarks = bookmarks;
      this.storageVolumes = storageVolumes;
    }

    @Override

    public final boolean equals(Object other) {

      if (this == other) return true;

      if (!(other instanceof BrowserLocationsModel)) return false;

      BrowserLocationsModel that = (BrowserLocationsModel) other;

      return this.connections.equals(that.connections) && this.bookmarks.equals(that.bookmarks)

              && this.storageVolumes.equals(that.storageVolumes);

    }

    @Override

    public final int hashCode() {

      int result = this.connections.hashCode();

      // This is the usual 31-multiplier fold. For example, part hashes 1, 2 and 3 give
      // (1*31+2)*31+3 = 1026, so swapping two lists changes the result.
      result = 31 * result + this.bookmarks.hashCode();

      result = 31 * result + this.storageVolumes.hashCode();

      return result;

    }

    @Override

    public final String toString() {

      return "BrowserLocationsModel(connections=" + this.connections

              + ", bookmarks=" + this.bookmarks + ", storageVolumes=" + this.storageVolumes + ")";

    }

  }
