/*
 * Callback that forwards the captured search text, query state, locations flag and item list to
 * BrowserActions.updateSearch with a final argument of true. It then sets the products flag to
 * false.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.FileItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSearchAction implements Function0 {
  public final State<String> $query;

  public final String $search;

  public final MutableState<Boolean> $locations;

  public final MutableState<Boolean> $products;

  public final List<FileItem> $items;

  public ClearSearchAction(List<FileItem> $items, String $search, State<String> $query, MutableState<Boolean> $locations, MutableState<Boolean> $products) {
      this.$items = $items;
      this.$query = $query;
      this.$locations = $locations;
      this.$products = $products;
      this.$search = $search;
  }



  public final Object invoke() {

    BrowserActions.updateSearch(this.$search, this.$query, this.$locations, this.$items, true);

    // The products flag is written only after updateSearch returns, so that update runs first.
    BrowserActions.setFlag(this.$products, false);

    // Function0 must return an object, so the Kotlin Unit singleton stands in for no result.
    return Unit.INSTANCE;

  }

}
